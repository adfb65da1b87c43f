/*
 * Binds a result-screen view tree to typed fields. The static bind method looks up sixteen views
 * by ID in a fixed order, and only when every one is found builds an instance holding ten of them
 * plus the root. The other six (two guidelines, three rows and a thumbnail container) are looked
 * up only to confirm they exist. The first missing view stops the lookups and raises
 * NullPointerException naming that ID.
 */
package app.face;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.resources.LayoutIds;
import app.views.ViewFinder;

public final class LayoutResultBinding {
	/**
	 * Kept private and exposed through getRootView, typed as ConstraintLayout because bind casts
	 * the root to that type.
	 */
	private final ConstraintLayout rootView;

	public final ImageView photo;

	public final TextView photoLabel;

	public final ImageView thumbnail;

	public final TextView thumbnailLabel;

	public final ImageButton closeButton;

	public final TextView titleText;

	public final TextView subtitleText;

	public final ImageView statusIcon;

	public final TextView statusText;

	public final Button actionButton;

	/**
	 * Private so that instances come only from bind, which passes no argument until it has been
	 * found non-null.
	 */
	private LayoutResultBinding(	ConstraintLayout rootView, ImageView photo, TextView photoLabel, ImageView thumbnail,
			TextView thumbnailLabel, ImageButton closeButton, TextView titleText, TextView subtitleText,
			ImageView statusIcon, TextView statusText, Button actionButton) {
		this.rootView = rootView;
		this.photo = photo;
		this.photoLabel = photoLabel;
		this.thumbnail = thumbnail;
		this.thumbnailLabel = thumbnailLabel;
		this.closeButton = closeButton;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.statusIcon = statusIcon;
		this.statusText = statusText;
		this.actionButton = actionButton;
	}

	public final ConstraintLayout getRootView() {
		return rootView;
	}

	/**
	 * Each step assigns id before its lookup, so when a null result breaks out of the labeled
	 * block, id still holds the ID that failed.
	 */
	public static LayoutResultBinding bind(View rootView) {
		int id;
		// This block either returns a complete binding or breaks out to the error path below;
		// nothing is returned after a failed lookup.
		missingId : {
			id = LayoutIds.photo;
			ImageView photo = (ImageView) ViewFinder.findView(rootView, id);
			if (photo == null) {
				break missingId;
			}

			id = LayoutIds.photoLabel;
			TextView photoLabel = (TextView) ViewFinder.findView(rootView, id);
			if (photoLabel == null) {
				break missingId;
			}

			id = LayoutIds.thumbnail;
			ImageView thumbnail = (ImageView) ViewFinder.findView(rootView, id);
			if (thumbnail == null) {
				break missingId;
			}

			id = LayoutIds.thumbnailLabel;
			TextView thumbnailLabel = (TextView) ViewFinder.findView(rootView, id);
			if (thumbnailLabel == null) {
				break missingId;
			}

			// Looked up only as a presence check; the guideline is not kept in the binding, and
			// neither are the rows and container checked below.
			id = LayoutIds.resultVGuideline;
			Guideline resultVGuideline = (Guideline) ViewFinder.findView(rootView, id);
			if (resultVGuideline == null) {
				break missingId;
			}

			id = LayoutIds.closeButton;
			ImageButton closeButton = (ImageButton) ViewFinder.findView(rootView, id);
			if (closeButton == null) {
				break missingId;
			}

			id = LayoutIds.resultStatusRow;
			LinearLayout resultStatusRow = (LinearLayout) ViewFinder.findView(rootView, id);
			if (resultStatusRow == null) {
				break missingId;
			}

			id = LayoutIds.titleText;
			TextView titleText = (TextView) ViewFinder.findView(rootView, id);
			if (titleText == null) {
				break missingId;
			}

			id = LayoutIds.subtitleText;
			TextView subtitleText = (TextView) ViewFinder.findView(rootView, id);
			if (subtitleText == null) {
				break missingId;
			}

			id = LayoutIds.statusIcon;
			ImageView statusIcon = (ImageView) ViewFinder.findView(rootView, id);
			if (statusIcon == null) {
				break missingId;
			}

			id = LayoutIds.statusText;
			TextView statusText = (TextView) ViewFinder.findView(rootView, id);
			if (statusText == null) {
				break missingId;
			}

			id = LayoutIds.resultTopRow;
			ConstraintLayout resultTopRow = (ConstraintLayout) ViewFinder.findView(rootView, id);
			if (resultTopRow == null) {
				break missingId;
			}

			id = LayoutIds.resultActionsRow;
			LinearLayout resultActionsRow = (LinearLayout) ViewFinder.findView(rootView, id);
			if (resultActionsRow == null) {
				break missingId;
			}

			id = LayoutIds.actionButton;
			Button actionButton = (Button) ViewFinder.findView(rootView, id);
			if (actionButton == null) {
				break missingId;
			}

			id = LayoutIds.resultHGuideline;
			Guideline resultHGuideline = (Guideline) ViewFinder.findView(rootView, id);
			if (resultHGuideline == null) {
				break missingId;
			}

			id = LayoutIds.resultThumbnailContainer;
			LinearLayout resultThumbnailContainer = (LinearLayout) ViewFinder.findView(rootView, id);
			if (resultThumbnailContainer == null) {
				break missingId;
			}

			// rootView is cast to ConstraintLayout, so a root of another type throws
			// ClassCastException even when every child view is present.
			return new LayoutResultBinding((ConstraintLayout) rootView, photo, photoLabel, thumbnail, thumbnailLabel,
					closeButton, titleText, subtitleText, statusIcon, statusText, actionButton);
		}
		// Reached only through a break; the numeric ID from the last lookup attempted is turned
		// into its resource name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

}
