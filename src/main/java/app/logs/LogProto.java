/*
 * Defines five protobuf message types for log data, each paired with a builder and tied to one
 * file descriptor set up in the static fields. A LogGroupList holds LogGroups. A LogGroup holds
 * Logs, optional contextFlow, filename and source strings, and LogTags. A Log holds a required
 * time and LogContent key/value pairs. A message comes either from its parser, which reads tagged
 * fields from a CodedInputStream, or from its builder's buildPartial, which hands over builder
 * state and turns builder presence bits into message presence bits. String fields stay raw
 * ByteStrings until first read, and lists pass between builder and message without copying until a
 * builder writes again.
 */
package app.logs;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Being abstract, the outer class cannot be instantiated; it only holds the file descriptor and
 * the per-type descriptors and accessor tables that every nested message and builder reads through
 * LogProto.xxx references.
 */
public abstract class LogProto {

    /**
     * Built from the serialized descriptor in the string literal, with an empty dependency array.
     * It must be declared above logDescriptor: static fields initialize in textual order, and
     * logDescriptor calls getDescriptor(), which would return null and fail class loading if this
     * field came later.
     */
    private static com.google.protobuf.Descriptors.FileDescriptor descriptor =
            com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\012\017log_proto.proto\022\010app.logs\"i\012\003Log\022\014\012\004time\030\001 \002(\003\022*\012\010contents\030\002 \003(\0132\030.app.logs.Log.LogContent\032(\012\012LogContent\022\013\012\003key\030\001 \002(\011\022\015\012\005value\030\002 \002(\011\"$\012\006LogTag\022\013\012\003key\030\001 \002(\011\022\015\012\005value\030\002 \002(\011\"\201\001\012\010LogGroup\022\033\012\004logs\030\001 \003(\0132\015.app.logs.Log\022\023\012\013contextFlow\030\002 \001(\011\022\020\012\010filename\030\003 \001(\011\022\016\012\006source\030\004 \001(\011\022!\012\007logTags\030\005 \003(\0132\020.app.logs.LogTag\"8\012\014LogGroupList\022(\012\014logGroupList\030\001 \003(\0132\022.app.logs.LogGroupB\024\012\010app.logsB\010LogProto"},
                    new com.google.protobuf.Descriptors.FileDescriptor[0]);
    /**
     * Top-level message type at index 0. Log and LogBuilder return it from getDescriptor and
     * getDescriptorForType, and the static block takes LogContent's descriptor from its nested
     * types.
     */
    private static final com.google.protobuf.Descriptors.Descriptor
            logDescriptor = getDescriptor().getMessageTypes().get(0);
    /**
     * These accessor tables and the descriptors after them are assigned in the static block below.
     * It runs after the inline initializers above, so logDescriptor is already set when the block
     * reads it.
     */
    private static final GeneratedMessageV3.FieldAccessorTable logFieldAccessor;
    private static final com.google.protobuf.Descriptors.Descriptor
            logContentDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable logContentFieldAccessor;
    private static final com.google.protobuf.Descriptors.Descriptor
            logTagDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable logTagFieldAccessor;
    private static final com.google.protobuf.Descriptors.Descriptor
            logGroupDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable logGroupFieldAccessor;
    private static final com.google.protobuf.Descriptors.Descriptor
            logGroupListDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable logGroupListFieldAccessor;

    static {
        // Each FieldAccessorTable pairs a descriptor with camel-case field names given in the same
        // order as that descriptor's fields. For Log that is time (field 1) and contents (field
        // 2). The table is only completed later, by ensureFieldAccessorsInitialized, on first
        // reflective use.
        logFieldAccessor =
                new GeneratedMessageV3.FieldAccessorTable(
                        logDescriptor,
                        new String[]{"Time", "Contents"});
        // LogContent is nested inside the index-0 type. It comes from getNestedTypes() and not
        // from the file's top-level list, which holds only four entries, indices 0 to 3.
        logContentDescriptor =
                logDescriptor.getNestedTypes().get(0);
        logContentFieldAccessor =
                new GeneratedMessageV3.FieldAccessorTable(
                        logContentDescriptor,
                        new String[]{"Key", "Value"});
        // Index 1 feeds LogTag, and indices 2 and 3 below feed LogGroup and LogGroupList. Swapping
        // any of these lookups would pair a name array with the wrong descriptor.
        logTagDescriptor =
                getDescriptor().getMessageTypes().get(1);
        logTagFieldAccessor =
                new GeneratedMessageV3.FieldAccessorTable(
                        logTagDescriptor,
                        new String[]{"Key", "Value"});
        logGroupDescriptor =
                getDescriptor().getMessageTypes().get(2);
        // The five names follow field numbers 1 to 5. They match the parse tags 10, 18, 26, 34 and
        // 42 in LogGroup's stream constructor.
        logGroupFieldAccessor =
                new GeneratedMessageV3.FieldAccessorTable(
                        logGroupDescriptor,
                        new String[]{"Logs", "ContextFlow", "Filename", "Source", "LogTags"});
        // The last top-level type. Its single name lines up with the one repeated field that
        // LogGroupList reads under tag 10.
        logGroupListDescriptor =
                getDescriptor().getMessageTypes().get(3);
        logGroupListFieldAccessor =
                new GeneratedMessageV3.FieldAccessorTable(
                        logGroupListDescriptor,
                        new String[]{"LogGroupList"});
    }

    /**
     * Returns the shared file descriptor. During static initialization it is non-null only once
     * the descriptor field's initializer has run.
     */
    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Top-level container whose only field is repeated LogGroup under field number 1. It keeps no
     * presence bits, because an absent repeated field simply reads back as an empty list.
     */
    public static final class LogGroupList extends GeneratedMessageV3
            implements MessageOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * Shared empty instance created through the no-argument constructor. newBuilder, toBuilder
         * and the typed mergeFrom compare against it by identity to skip copying work.
         */
        private static final LogGroupList defaultInstance = new LogGroupList();
        /**
         * Each parse constructs a new LogGroupList through the stream constructor. When input is
         * malformed, the thrown exception carries whatever had been read so far as its unfinished
         * message.
         */
        public static final Parser parser =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public LogGroupList parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new LogGroupList(input,
                                extensionRegistry);
                    }
                };
        /**
         * -1 means not yet checked, 0 means some nested group failed its required-field check, and
         * 1 means every nested group passed. isInitialized fills it in on first call and answers
         * from it afterwards.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Holds the shared empty list, the unmodifiable list produced by parsing, or the list
         * handed over by a builder. Nothing in this class adds to it after construction.
         */
        private List<LogGroup> logGroups;

        /**
         * Used by LogGroupListBuilder.buildPartial. That method assigns logGroups right after
         * construction, so the field stays unset until then.
         */
        private LogGroupList(GeneratedMessageV3.Builder builder) {
            super(builder);
        }

        /**
         * Backs the default instance and is the first step of the stream constructor. logGroups
         * therefore starts as the immutable empty list and stays so when the input has no field 1.
         */
        private LogGroupList() {
            logGroups = Collections.emptyList();
        }

        /**
         * Reads one tag at a time until readTag returns 0 at the end of input, or until
         * parseUnknownField refuses a tag, such as an end-group marker. Field 1 with wire type 2
         * gives the tag (1 << 3) | 2 = 10; each occurrence appends one length-delimited LogGroup.
         * Any other tag is kept in unknownFields so that writeTo can write it back out unchanged.
         */
        private LogGroupList(
                com.google.protobuf.CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // A null registry is rejected before any input is consumed, with a
            // NullPointerException rather than a parse exception.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Local bit 0x1 records that logGroups has been swapped for a fresh ArrayList. Only
            // the first field-1 occurrence allocates, and the finally block uses the bit to decide
            // whether to wrap the list.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // The default branch sits above the cases, but Java matches labels by value,
                    // so tags 0 and 10 still reach their own branches.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            if ((mutable_bitField0_
                                    & 0x00000001) == 0) {
                                // The list set by the no-argument constructor is immutable. It
                                // must be replaced by a mutable list before the first add, or the
                                // add would throw.
                                logGroups = new ArrayList<>();
                                mutable_bitField0_
                                        |= 0x00000001;
                            }
                            logGroups.add((LogGroup) input.readMessage(
                                    LogGroup.parser,
                                    extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaching the partial message lets a caller such as the builder's stream
                // mergeFrom still keep the groups read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are wrapped, so this constructor throws only
                // InvalidProtocolBufferException, again carrying the partial message.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike. Even a partial message attached to an
                // exception therefore has an unmodifiable list and a built unknown-field set.
                if ((mutable_bitField0_
                        & 0x00000001) != 0) {
                    logGroups = Collections.unmodifiableList(logGroups);
                }
                this.unknownFields = unknownFields
                        .build();
                makeExtensionsImmutable();
            }
        }

        public static LogGroupList getDefaultInstance() {
            return defaultInstance;
        }

        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return LogProto.logGroupListDescriptor;
        }

        /**
         * Goes through toBuilder on the default instance. Because of the identity test there, this
         * always yields a fresh empty builder without a merge.
         */
        public static LogGroupListBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        /**
         * Completes the shared table for the message and builder classes on first call; later
         * calls return the same completed table.
         */
        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return LogProto.logGroupListFieldAccessor
                    .ensureFieldAccessorsInitialized(LogGroupList.class, LogGroupListBuilder.class);
        }

        /**
         * The list type has no required fields of its own, so the answer depends only on every
         * LogGroup passing its own check. For example, if the second group holds a Log without
         * time, the loop stops at i = 1, caches 0 and returns false.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            for (int i = 0; i < getLogGroupsCount(); i++) {
                if (!getLogGroups(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public LogGroupList getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Identity short-circuits, and a non-LogGroupList is left to the superclass. Otherwise the
         * lists are compared element by element through List.equals and then the unknown fields.
         * The same groups in a different order therefore compare unequal.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LogGroupList)) {
                return super.equals(obj);
            }
            LogGroupList other = (LogGroupList) obj;

            boolean result = true;
            result = result && getLogGroupsList()
                    .equals(other.getLogGroupsList());
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * memoizedSize starts at -1, so the first call computes the size and caches it. The cache
         * is never cleared here, which relies on the fields not changing after that first call.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0; i < logGroups.size(); i++) {
                // computeMessageSize counts the field-1 tag, the length prefix and the nested
                // group's own size. An empty group still adds 2 bytes: one tag byte and one length
                // byte holding 0.
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, logGroups.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Writes each group under field 1 in list order, then the retained unknown fields,
         * mirroring the sum in getSerializedSize. writeMessage prefixes each group with that
         * group's serialized size.
         */
        @Override
        public void writeTo(
                com.google.protobuf.CodedOutputStream output)
                throws IOException {
            for (int i = 0; i < logGroups.size(); i++) {
                output.writeMessage(1, logGroups.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * Zero marks an uncomputed hash, so a hash that happens to be 0 is recomputed on each
         * call. For an empty list with no unknown fields, the result is 29 * (19 * 41 + d) + u,
         * that is 29 * (779 + d) + u, where d and u are the descriptor's and the unknown fields'
         * hash codes.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (getLogGroupsCount() > 0) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + getLogGroupsList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        public LogGroup getLogGroups(int index) {
            return logGroups.get(index);
        }

        public int getLogGroupsCount() {
            return logGroups.size();
        }

        /**
         * Returns the stored list itself, not a copy. Parsing and buildPartial both leave it
         * unmodifiable, so callers can only read from it.
         */
        public List<LogGroup> getLogGroupsList() {
            return logGroups;
        }

        @Override
        public LogGroupListBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Creates a builder bound to a parent, so edits made through the child can be reported to
         * the parent builder by onChanged.
         */
        @Override
        protected LogGroupListBuilder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            LogGroupListBuilder builder =
                    new LogGroupListBuilder(parent);
            return builder;
        }

        /**
         * The default instance has nothing to copy, so only other instances pay for mergeFrom.
         * Either way the caller gets a builder whose first write copies any list it shares with
         * this message.
         */
        @Override
        public LogGroupListBuilder toBuilder() {
            return this == defaultInstance
                    ? new LogGroupListBuilder()
                    : new LogGroupListBuilder().mergeFrom(this);
        }

        /**
         * Collects LogGroups either in a plain list or, once getLogGroupsFieldBuilder has run, in
         * a RepeatedFieldBuilderV3. Only one of logGroups and logGroupsBuilder_ is in use at a
         * time, and every accessor tests logGroupsBuilder_ for null to pick the path.
         */
        public static final class LogGroupListBuilder extends GeneratedMessageV3.Builder<LogGroupListBuilder>
                implements MessageOrBuilder {
            /**
             * Bit 0x1 means logGroups is an ArrayList private to this builder and may be changed
             * in place. When the bit is clear, the list may be shared with a message and must be
             * copied before any write.
             */
            private int bitField0_;
            private RepeatedFieldBuilderV3 logGroupsBuilder_;
            /**
             * Starts as the shared immutable empty list, so the first add always passes through
             * ensureLogGroupsIsMutable.
             */
            private List<LogGroup> logGroups =
                    Collections.emptyList();

            // Construct using LogProto.LogGroupList.newBuilder()
            private LogGroupListBuilder() {
                super();
                maybeForceBuilderInitialization();
            }

            private LogGroupListBuilder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Copy-on-write: the contents are copied into a new ArrayList only while the mutable
             * bit is clear. A list taken from or handed to a message is therefore never altered in
             * place.
             */
            private void ensureLogGroupsIsMutable() {
                if ((bitField0_ & 0x00000001) == 0) {
                    logGroups = new ArrayList<>(logGroups);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * Moves the current list into a RepeatedFieldBuilderV3. It passes whether the list is
             * already private (bit 0x1), the parent to notify and whether this builder is clean.
             */
            private RepeatedFieldBuilderV3 getLogGroupsFieldBuilder() {
                if (logGroupsBuilder_ == null) {
                    logGroupsBuilder_ =
                            new RepeatedFieldBuilderV3(
                                    logGroups,
                                    (bitField0_ & 0x00000001) != 0,
                                    getParentForChildren(),
                                    isClean());
                    // Nulling the list makes logGroupsBuilder_ the only holder of the groups; from
                    // here on every accessor takes the field-builder branch.
                    logGroups = null;
                }
                return logGroupsBuilder_;
            }

            /**
             * The field-builder path is set up at construction only when the library's
             * alwaysUseFieldBuilders flag is set; otherwise the builder starts on the plain list
             * path.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getLogGroupsFieldBuilder();
                }
            }

            @Override
            public final LogGroupListBuilder mergeUnknownFields(
                    UnknownFieldSet unknownFields) {
                return (LogGroupListBuilder) super.mergeUnknownFields(unknownFields);
            }

            @Override
            public LogGroupListBuilder setField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return (LogGroupListBuilder) super.setField(field, value);
            }

            @Override
            public final LogGroupListBuilder setUnknownFields(
                    UnknownFieldSet unknownFields) {
                return (LogGroupListBuilder) super.setUnknownFields(unknownFields);
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return LogProto.logGroupListFieldAccessor
                        .ensureFieldAccessorsInitialized(LogGroupList.class, LogGroupListBuilder.class);
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return LogProto.logGroupListDescriptor;
            }

            /**
             * Not memoized, because a builder's contents can change between calls. Each call walks
             * the current groups afresh.
             */
            @Override
            public final boolean isInitialized() {
                for (int i = 0; i < getLogGroupsCount(); i++) {
                    if (!getLogGroups(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * The passed builder is built at once, so a LogGroup whose nested logs or tags lack
             * required fields makes build() throw here. Later edits to builderForValue do not
             * reach the group already added.
             */
            public LogGroupListBuilder addLogGroups(
                    LogGroup.LogGroupBuilder builderForValue) {
                if (logGroupsBuilder_ == null) {
                    ensureLogGroupsIsMutable();
                    logGroups.add(builderForValue.build());
                    // On the list path the builder reports its own change; the field-builder
                    // branch hands the built group to RepeatedFieldBuilderV3 instead.
                    onChanged();
                } else {
                    logGroupsBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            @Override
            public LogGroupListBuilder addRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return (LogGroupListBuilder) super.addRepeatedField(field, value);
            }

            /**
             * Builds first and validates afterwards, so the exception can describe the assembled
             * message. Use buildPartial to get a message without the required-field check.
             */
            @Override
            public LogGroupList build() {
                LogGroupList result = buildPartial();
                if (!result.isInitialized()) {
                    throw com.google.protobuf.AbstractMessage.Builder
                            .newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Hands the current list to the result instead of copying it. If the builder owned a
             * mutable list, the list is wrapped unmodifiable and bit 0x1 is cleared. For example,
             * after one addLogGroups and buildPartial, the bit is 0, so a second addLogGroups
             * copies the one-element list into a new ArrayList before appending, and the built
             * message keeps exactly one group.
             */
            @Override
            public LogGroupList buildPartial() {
                LogGroupList result = new LogGroupList(this);
                int from_bitField0_ = bitField0_;
                if (logGroupsBuilder_ == null) {
                    if ((from_bitField0_ & 0x00000001) != 0) {
                        logGroups = Collections.unmodifiableList(logGroups);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.logGroups = logGroups;
                } else {
                    result.logGroups = logGroupsBuilder_.build();
                }
                // Lets the superclass record that a message was produced from the current state.
                onBuilt();
                return result;
            }

            @Override
            public LogGroupListBuilder clone() {
                return (LogGroupListBuilder) super.clone();
            }

            @Override
            public LogGroupList getDefaultInstanceForType() {
                return LogGroupList.getDefaultInstance();
            }

            /**
             * Reads from whichever storage is active. An index outside 0 to count-1 throws from
             * the list or from the field builder.
             */
            public LogGroup getLogGroups(int index) {
                if (logGroupsBuilder_ == null) {
                    return logGroups.get(index);
                } else {
                    return (LogGroup) logGroupsBuilder_.getMessage(index);
                }
            }

            public int getLogGroupsCount() {
                if (logGroupsBuilder_ == null) {
                    return logGroups.size();
                } else {
                    return logGroupsBuilder_.getCount();
                }
            }

            /**
             * Dispatches through mergeFromMessage: a LogGroupList takes the typed merge below, and
             * any other message falls back to the superclass merge.
             */
            @Override
            public LogGroupListBuilder mergeFrom(Message other) {
                return mergeFromMessage(other);
            }

            /**
             * Parses a complete LogGroupList and merges it into this builder. If parsing fails,
             * the finally block still merges the partial message taken from the exception before
             * the error is rethrown. unwrapIOException returns the stream's own IOException when
             * there is one, and sneakyThrow rethrows it even though this override declares no
             * checked exception.
             */
            @Override
            public LogGroupListBuilder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) {
                try {
                    LogGroupList parsedMessage = null;
                    try {
                        // parsePartialFrom does not check nested required fields such as Log time,
                        // so an incomplete group is accepted here and only rejected at build().
                        parsedMessage = (LogGroupList) LogGroupList.parser.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage =
                                (LogGroupList) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            /**
             * The instanceof test picks the typed merge, which can share lists by reference; other
             * message types go to the superclass merge.
             */
            public LogGroupListBuilder mergeFromMessage(
                    Message other) {
                if (other instanceof LogGroupList) {
                    return mergeFrom((LogGroupList) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Appends the other message's groups after this builder's own, and returns at once for
             * the default instance. When this builder's list is empty, it adopts the other list by
             * reference and clears bit 0x1, deferring any copy to the next write. For example,
             * merging a two-group message into an empty builder shares its list; merging the same
             * message again copies into a new ArrayList and appends, leaving four groups.
             */
            public LogGroupListBuilder mergeFrom(LogGroupList other) {
                if (other == LogGroupList.getDefaultInstance()) {
                    return this;
                }
                if (logGroupsBuilder_ == null) {
                    if (!other.logGroups.isEmpty()) {
                        if (logGroups.isEmpty()) {
                            logGroups = other.logGroups;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensureLogGroupsIsMutable();
                            logGroups.addAll(other.logGroups);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.logGroups.isEmpty()) {
                        // An empty field builder is disposed and the other list adopted, as on the
                        // list path. A new field builder is created only when
                        // alwaysUseFieldBuilders is set; otherwise logGroupsBuilder_ stays null
                        // and the builder returns to the plain list path.
                        if (logGroupsBuilder_.isEmpty()) {
                            logGroupsBuilder_.dispose();
                            logGroupsBuilder_ = null;
                            logGroups = other.logGroups;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            logGroupsBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ? getLogGroupsFieldBuilder() : null;
                        } else {
                            logGroupsBuilder_.addAllMessages(other.logGroups);
                        }
                    }
                }
                // Unknown fields are merged as well. onChanged runs even when the other message
                // contributed nothing but unknown fields.
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            // Rethrows checked exceptions without declaring them.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // T is inferred as RuntimeException at the call site and the cast is unchecked, so
                // the original throwable, checked or not, propagates unchanged. The
                // RuntimeException return type only lets callers write throw; the method never
                // returns normally.
                throw (T) thrown;
            }
        }
    }

    /**
     * Bundles Logs (field 1) with optional contextFlow, filename and source strings (fields 2 to
     * 4) and repeated LogTags (field 5). Presence of the three strings is tracked in bitField0_;
     * the two lists are simply empty when absent.
     */
    public static final class LogGroup extends GeneratedMessageV3
            implements MessageOrBuilder {
        private static final long serialVersionUID = 0L;
        private static final LogGroup defaultInstance = new LogGroup();
        public static final Parser parser =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public LogGroup parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new LogGroup(input,
                                extensionRegistry);
                    }
                };
        /**
         * Same -1, 0, 1 cache as LogGroupList, but here a failure can come from either a Log or a
         * LogTag.
         */
        private byte memoizedIsInitialized = -1;
        private List<Log> logs;
        /**
         * Each of the three string fields holds either a decoded String or the raw ByteString read
         * from the wire. Being volatile, a String stored by a getter becomes visible to other
         * threads reading the field.
         */
        private volatile Object contextFlow;
        private volatile Object filename;
        private volatile Object source;
        /**
         * Set once by a constructor or buildPartial and read-only afterwards, like logs.
         */
        private List<LogTag> logTags;
        /**
         * Message presence bits: 0x1 contextFlow, 0x2 filename, 0x4 source. The builder numbers
         * these differently, and buildPartial translates between the two.
         */
        private int bitField0_;

        private LogGroup(GeneratedMessageV3.Builder builder) {
            super(builder);
        }

        /**
         * Empty strings and empty lists are what readers see for absent fields. Only the
         * has-methods tell an absent string from one explicitly set to "".
         */
        private LogGroup() {
            logs = Collections.emptyList();
            contextFlow = "";
            filename = "";
            source = "";
            logTags = Collections.emptyList();
        }

        /**
         * Length-delimited fields 1 to 5 arrive as tags (n << 3) | 2, that is 10, 18, 26, 34 and
         * 42. Strings are stored as raw ByteString without a UTF-8 check; decoding waits for the
         * getters. If a string field appears twice in the input, the later bytes replace the
         * earlier ones, while repeated fields keep appending.
         */
        private LogGroup(
                com.google.protobuf.CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Local bits 0x1 and 0x10 mark that logs and logTags were swapped for fresh
            // ArrayLists. They are kept apart from the message's presence bits in bitField0_.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Each tag-10 occurrence parses one nested Log with the same registry. Its
                        // required time is not checked during the read.
                        case 10: {
                            if ((mutable_bitField0_
                                    & 0x00000001) == 0) {
                                logs = new ArrayList<>();
                                mutable_bitField0_
                                        |= 0x00000001;
                            }
                            logs.add((Log) input.readMessage(
                                    Log.parser,
                                    extensionRegistry));
                            break;
                        }
                        case 18: {
                            // Setting bit 0x1 makes hasContextFlow true even when the payload is
                            // empty.
                            com.google.protobuf.ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000001;
                            contextFlow = bs;
                            break;
                        }
                        case 26: {
                            com.google.protobuf.ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            filename = bs;
                            break;
                        }
                        case 34: {
                            com.google.protobuf.ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            source = bs;
                            break;
                        }
                        // Tag 42 is field 5; LogTags append in input order, independent of where
                        // Logs appeared.
                        case 42: {
                            if ((mutable_bitField0_
                                    & 0x00000010) == 0) {
                                logTags = new ArrayList<>();
                                mutable_bitField0_
                                        |= 0x00000010;
                            }
                            logTags.add((LogTag) input.readMessage(
                                    LogTag.parser,
                                    extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(this);
            } finally {
                // Both lists are wrapped unmodifiable whether or not parsing completed, so an
                // unfinished message attached to an exception cannot be modified through its lists
                // either.
                if ((mutable_bitField0_
                        & 0x00000001) != 0) {
                    logs = Collections.unmodifiableList(logs);
                }
                if ((mutable_bitField0_
                        & 0x00000010) != 0) {
                    logTags = Collections.unmodifiableList(logTags);
                }
                this.unknownFields = unknownFields
                        .build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Goes through toBuilder on the default instance, which returns a fresh builder without
         * merging anything.
         */
        public static LogGroupBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static LogGroup getDefaultInstance() {
            return defaultInstance;
        }

        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return LogProto.logGroupDescriptor;
        }

        public int getLogsCount() {
            return logs.size();
        }

        public List<Log> getLogsList() {
            return logs;
        }

        /**
         * Returns a cached String directly. Otherwise it decodes the ByteString as UTF-8 and
         * stores the String only when the bytes are valid UTF-8. Invalid bytes are therefore
         * decoded again on every call, while writeTo still emits the original bytes.
         */
        public String getSource() {
            Object ref = source;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    source = s;
                }
                return s;
            }
        }

        /**
         * True only after the field was read from input or set through a builder. A message built
         * with no contextFlow returns false here while getContextFlow returns "".
         */
        public boolean hasContextFlow() {
            return ((bitField0_ & 0x00000001)
                    == 0x00000001);
        }

        public boolean hasFilename() {
            return ((bitField0_ & 0x00000002)
                    == 0x00000002);
        }

        public boolean hasSource() {
            return ((bitField0_ & 0x00000004)
                    == 0x00000004);
        }

        @Override
        public LogGroupBuilder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return LogProto.logGroupFieldAccessor
                    .ensureFieldAccessorsInitialized(LogGroup.class, LogGroupBuilder.class);
        }

        @Override
        protected LogGroupBuilder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            LogGroupBuilder builder = new LogGroupBuilder(parent);
            return builder;
        }

        @Override
        public LogGroupBuilder toBuilder() {
            return this == defaultInstance
                    ? new LogGroupBuilder()
                    : new LogGroupBuilder().mergeFrom(this);
        }

        /**
         * Has no required fields of its own. Every Log must have time and complete contents, and
         * every LogTag a key and a value; Logs are checked before tags, and the first failure
         * caches 0.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            for (int i = 0; i < getLogsCount(); i++) {
                if (!getLogs(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            for (int i = 0; i < getLogTagsCount(); i++) {
                if (!getLogTags(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Strings are compared only when both sides agree on presence, so an absent field and one
         * explicitly set to "" compare unequal. Values are compared as decoded Strings, not raw
         * bytes.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LogGroup)) {
                return super.equals(obj);
            }
            LogGroup other = (LogGroup) obj;

            boolean result = true;
            result = result && getLogsList().equals(other.getLogsList());
            result = result && (hasContextFlow() == other.hasContextFlow());
            if (hasContextFlow()) {
                result = result && getContextFlow()
                        .equals(other.getContextFlow());
            }
            result = result && (hasFilename() == other.hasFilename());
            if (hasFilename()) {
                result = result && getFilename()
                        .equals(other.getFilename());
            }
            result = result && (hasSource() == other.hasSource());
            if (hasSource()) {
                result = result && getSource()
                        .equals(other.getSource());
            }
            result = result && getLogTagsList().equals(other.getLogTagsList());
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * Sums the fields in field-number order; each string counts only when its presence bit is
         * set. For example, a contextFlow of "abc" alone adds 1 tag byte + 1 length byte + 3 bytes
         * = 5, and an empty group with no unknown fields sizes to 0.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            for (int i = 0; i < logs.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, logs.get(i));
            }
            // computeStringSize accepts either stored form, String or ByteString, so the size is
            // right whether or not the getter has decoded the field yet.
            if (((bitField0_ & 0x00000001)
                    == 0x00000001)) {
                size += GeneratedMessageV3.computeStringSize(2, contextFlow);
            }
            if (((bitField0_ & 0x00000002)
                    == 0x00000002)) {
                size += GeneratedMessageV3.computeStringSize(3, filename);
            }
            if (((bitField0_ & 0x00000004)
                    == 0x00000004)) {
                size += GeneratedMessageV3.computeStringSize(4, source);
            }
            for (int i = 0; i < logTags.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(5, logTags.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * writeString emits either the cached String or the raw ByteString, so bytes that were
         * never decoded are written exactly as they were read. The field order matches
         * getSerializedSize.
         */
        @Override
        public void writeTo(
                com.google.protobuf.CodedOutputStream output)
                throws IOException {
            for (int i = 0; i < logs.size(); i++) {
                output.writeMessage(1, logs.get(i));
            }
            if (((bitField0_ & 0x00000001)
                    == 0x00000001)) {
                writeString(output, 2, contextFlow);
            }
            if (((bitField0_ & 0x00000002)
                    == 0x00000002)) {
                writeString(output, 3, filename);
            }
            if (((bitField0_ & 0x00000004)
                    == 0x00000004)) {
                writeString(output, 4, source);
            }
            for (int i = 0; i < logTags.size(); i++) {
                output.writeMessage(5, logTags.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * Each present field folds in 37 * hash + its field number, then 53 * hash + its value's
         * hash. Lists count only when non-empty and strings only when their bit is set, matching
         * what equals compares.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (getLogsCount() > 0) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + getLogsList().hashCode();
            }
            if (hasContextFlow()) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + getContextFlow().hashCode();
            }
            if (hasFilename()) {
                hash = (37 * hash) + 3;
                hash = (53 * hash) + getFilename().hashCode();
            }
            if (hasSource()) {
                hash = (37 * hash) + 4;
                hash = (53 * hash) + getSource().hashCode();
            }
            if (getLogTagsCount() > 0) {
                hash = (37 * hash) + 5;
                hash = (53 * hash) + getLogTagsList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Same lazy decoding as getSource, writing the decoded String back into contextFlow when
         * the bytes are valid UTF-8.
         */
        public String getContextFlow() {
            Object ref = contextFlow;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    contextFlow = s;
                }
                return s;
            }
        }

        @Override
        public LogGroup getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Decodes filename the same way; until it succeeds once, every call reconverts the
         * ByteString.
         */
        public String getFilename() {
            Object ref = filename;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    filename = s;
                }
                return s;
            }
        }

        public LogTag getLogTags(int index) {
            return logTags.get(index);
        }

        public int getLogTagsCount() {
            return logTags.size();
        }

        public List<LogTag> getLogTagsList() {
            return logTags;
        }

        public Log getLogs(int index) {
            return logs.get(index);
        }

        /**
         * Builder bits: 0x1 means the logs list is private and mutable; 0x2, 0x4 and 0x8 mean
         * contextFlow, filename and source are set; 0x10 means the logTags list is private and
         * mutable. Each list moves independently between a plain list and its own
         * RepeatedFieldBuilderV3.
         */
        public static final class LogGroupBuilder extends GeneratedMessageV3.Builder<LogGroupBuilder>
                implements MessageOrBuilder {
            private int bitField0_;
            private RepeatedFieldBuilderV3 logsBuilder_;
            private RepeatedFieldBuilderV3 logTagsBuilder_;
            private List<Log> logs =
                    Collections.emptyList();
            /**
             * Each string holds a String from setContextFlow or whatever mergeFrom copied from a
             * message, which may still be an undecoded ByteString.
             */
            private Object contextFlow = "";
            private Object filename = "";
            private Object source = "";
            private List<LogTag> logTags =
                    Collections.emptyList();

            // Construct using LogProto.LogGroup.newBuilder()
            private LogGroupBuilder() {
                super();
                maybeForceBuilderInitialization();
            }

            private LogGroupBuilder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Same handover as in the list builder: the field builder takes logs, told whether bit
             * 0x1 marks the list private, and the plain field is nulled.
             */
            private RepeatedFieldBuilderV3 getLogsFieldBuilder() {
                if (logsBuilder_ == null) {
                    logsBuilder_ =
                            new RepeatedFieldBuilderV3(
                                    logs,
                                    (bitField0_ & 0x00000001) != 0,
                                    getParentForChildren(),
                                    isClean());
                    logs = null;
                }
                return logsBuilder_;
            }

            /**
             * Unlike the single-list builder, both lists switch to field builders together when
             * the flag is set.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getLogsFieldBuilder();
                    getLogTagsFieldBuilder();
                }
            }

            /**
             * Uses bit 0x10 rather than 0x1, because bits 0x2 to 0x8 already hold string presence.
             */
            private void ensureLogTagsIsMutable() {
                if ((bitField0_ & 0x00000010) == 0) {
                    logTags = new ArrayList<>(logTags);
                    bitField0_ |= 0x00000010;
                }
            }

            private void ensureLogsIsMutable() {
                if ((bitField0_ & 0x00000001) == 0) {
                    logs = new ArrayList<>(logs);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * Mirrors getLogsFieldBuilder for the tag list, keyed on bit 0x10.
             */
            private RepeatedFieldBuilderV3 getLogTagsFieldBuilder() {
                if (logTagsBuilder_ == null) {
                    logTagsBuilder_ =
                            new RepeatedFieldBuilderV3(
                                    logTags,
                                    (bitField0_ & 0x00000010) != 0,
                                    getParentForChildren(),
                                    isClean());
                    logTags = null;
                }
                return logTagsBuilder_;
            }

            /**
             * Merges whatever part of a LogGroup was parsed, even on failure, before rethrowing
             * through sneakyThrow.
             */
            @Override
            public LogGroupBuilder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) {
                try {
                    LogGroup parsedMessage = null;
                    try {
                        parsedMessage = (LogGroup) LogGroup.parser.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage =
                                (LogGroup) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            public LogGroupBuilder mergeFromMessage(
                    Message other) {
                if (other instanceof LogGroup) {
                    return mergeFrom((LogGroup) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Appends lists and overwrites each string that is present in other. The builder's own
             * bits 0x2, 0x4 and 0x8 are set for them, where the message used 0x1, 0x2 and 0x4;
             * strings absent in other leave this builder's values alone. For example, a builder
             * holding filename "a" that merges a message with only source "s" ends with bits 0x4 |
             * 0x8 set, both strings kept.
             */
            public LogGroupBuilder mergeFrom(LogGroup other) {
                if (other == LogGroup.getDefaultInstance()) {
                    return this;
                }
                if (logsBuilder_ == null) {
                    if (!other.logs.isEmpty()) {
                        if (logs.isEmpty()) {
                            logs = other.logs;
                            bitField0_ = (bitField0_ & ~0x00000001);
                        } else {
                            ensureLogsIsMutable();
                            logs.addAll(other.logs);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.logs.isEmpty()) {
                        if (logsBuilder_.isEmpty()) {
                            logsBuilder_.dispose();
                            logsBuilder_ = null;
                            logs = other.logs;
                            bitField0_ = (bitField0_ & ~0x00000001);
                            logsBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ? getLogsFieldBuilder() : null;
                        } else {
                            logsBuilder_.addAllMessages(other.logs);
                        }
                    }
                }
                if (other.hasContextFlow()) {
                    bitField0_ |= 0x00000002;
                    // Copies the stored object as it is, which may be a raw ByteString. Decoding
                    // is left to the getter of whatever message this builder later builds.
                    contextFlow = other.contextFlow;
                    onChanged();
                }
                if (other.hasFilename()) {
                    bitField0_ |= 0x00000004;
                    filename = other.filename;
                    onChanged();
                }
                if (other.hasSource()) {
                    bitField0_ |= 0x00000008;
                    source = other.source;
                    onChanged();
                }
                // The tag list follows the same adopt-if-empty, otherwise copy-and-append rules as
                // logs, keyed on bit 0x10.
                if (logTagsBuilder_ == null) {
                    if (!other.logTags.isEmpty()) {
                        if (logTags.isEmpty()) {
                            logTags = other.logTags;
                            bitField0_ = (bitField0_ & ~0x00000010);
                        } else {
                            ensureLogTagsIsMutable();
                            logTags.addAll(other.logTags);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.logTags.isEmpty()) {
                        if (logTagsBuilder_.isEmpty()) {
                            logTagsBuilder_.dispose();
                            logTagsBuilder_ = null;
                            logTags = other.logTags;
                            bitField0_ = (bitField0_ & ~0x00000010);
                            logTagsBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ? getLogTagsFieldBuilder() : null;
                        } else {
                            logTagsBuilder_.addAllMessages(other.logTags);
                        }
                    }
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final LogGroupBuilder mergeUnknownFields(
                    UnknownFieldSet unknownFields) {
                return (LogGroupBuilder) super.mergeUnknownFields(unknownFields);
            }

            /**
             * Rejects null with a NullPointerException. An empty string is accepted and still
             * marks the field present through bit 0x2.
             */
            public LogGroupBuilder setContextFlow(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                contextFlow = value;
                onChanged();
                return this;
            }

            @Override
            public LogGroupBuilder setField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return (LogGroupBuilder) super.setField(field, value);
            }

            @Override
            public final LogGroupBuilder setUnknownFields(
                    UnknownFieldSet unknownFields) {
                return (LogGroupBuilder) super.setUnknownFields(unknownFields);
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return LogProto.logGroupFieldAccessor
                        .ensureFieldAccessorsInitialized(LogGroup.class, LogGroupBuilder.class);
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return LogProto.logGroupDescriptor;
            }

            /**
             * Not memoized: it rechecks every Log, then every LogTag, on each call, since the
             * builder's contents can change.
             */
            @Override
            public final boolean isInitialized() {
                for (int i = 0; i < getLogsCount(); i++) {
                    if (!getLogs(i).isInitialized()) {
                        return false;
                    }
                }
                for (int i = 0; i < getLogTagsCount(); i++) {
                    if (!getLogTags(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Building the passed builder here throws if the tag lacks a key or a value, so an
             * incomplete LogTag never enters the list.
             */
            public LogGroupBuilder addLogTags(
                    LogTag.LogTagBuilder builderForValue) {
                if (logTagsBuilder_ == null) {
                    ensureLogTagsIsMutable();
                    logTags.add(builderForValue.build());
                    onChanged();
                } else {
                    logTagsBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            /**
             * Builds the Log immediately, so a Log builder without setTime makes this call throw.
             */
            public LogGroupBuilder addLogs(
                    Log.LogBuilder builderForValue) {
                if (logsBuilder_ == null) {
                    ensureLogsIsMutable();
                    logs.add(builderForValue.build());
                    onChanged();
                } else {
                    logsBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            @Override
            public LogGroupBuilder addRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return (LogGroupBuilder) super.addRepeatedField(field, value);
            }

            /**
             * Only the nested Logs and LogTags can fail this check, since the group itself has no
             * required fields.
             */
            @Override
            public LogGroup build() {
                LogGroup result = buildPartial();
                if (!result.isInitialized()) {
                    throw com.google.protobuf.AbstractMessage.Builder
                            .newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Turns builder bits into message bits by shifting the string bits down one place:
             * builder 0x2, 0x4 and 0x8 become message 0x1, 0x2 and 0x4. For example, a builder
             * with contextFlow and source set has bitField0_ 0xA, which gives to_bitField0_ 0x5;
             * the result then reports hasContextFlow and hasSource but not hasFilename. String
             * values are copied whatever their bit, since writeTo, equals and hashCode consult the
             * bits first.
             */
            @Override
            public LogGroup buildPartial() {
                LogGroup result = new LogGroup(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (logsBuilder_ == null) {
                    if (((from_bitField0_ & 0x00000001)
                            == 0x00000001)) {
                        logs = Collections.unmodifiableList(logs);
                        bitField0_ = (bitField0_ & ~0x00000001);
                    }
                    result.logs = logs;
                } else {
                    result.logs = logsBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000002)
                        == 0x00000002)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.contextFlow = contextFlow;
                if (((from_bitField0_ & 0x00000004)
                        == 0x00000004)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.filename = filename;
                if (((from_bitField0_ & 0x00000008)
                        == 0x00000008)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.source = source;
                if (logTagsBuilder_ == null) {
                    // The logs step above changes only bit 0x1, so reading the live bitField0_
                    // here gives the same answer for bit 0x10 as from_bitField0_ would.
                    if (((bitField0_ & 0x00000010)
                            == 0x00000010)) {
                        logTags = Collections.unmodifiableList(logTags);
                        bitField0_ = (bitField0_ & ~0x00000010);
                    }
                    result.logTags = logTags;
                } else {
                    result.logTags = logTagsBuilder_.build();
                }
                // Assigned after all field copies, so the result's has-methods reflect only the
                // translated bits and never the builder's list bits.
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public LogGroupBuilder clone() {
                return (LogGroupBuilder) super.clone();
            }

            @Override
            public LogGroup getDefaultInstanceForType() {
                return LogGroup.getDefaultInstance();
            }

            /**
             * Reads the tag from the active storage; indexes run from 0 to getLogTagsCount() - 1.
             */
            public LogTag getLogTags(int index) {
                if (logTagsBuilder_ == null) {
                    return logTags.get(index);
                } else {
                    return (LogTag) logTagsBuilder_.getMessage(index);
                }
            }

            @Override
            public LogGroupBuilder mergeFrom(Message other) {
                return mergeFromMessage(other);
            }

            public int getLogTagsCount() {
                if (logTagsBuilder_ == null) {
                    return logTags.size();
                } else {
                    return logTagsBuilder_.getCount();
                }
            }

            public Log getLogs(int index) {
                if (logsBuilder_ == null) {
                    return logs.get(index);
                } else {
                    return (Log) logsBuilder_.getMessage(index);
                }
            }

            public int getLogsCount() {
                if (logsBuilder_ == null) {
                    return logs.size();
                } else {
                    return logsBuilder_.getCount();
                }
            }

            // Rethrows checked exceptions without declaring them.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // Relies on the same inference as the other builders' helper: the unchecked cast
                // lets an IOException leave a method that declares none.
                throw (T) thrown;
            }
        }
    }

    /**
     * A key/value pair whose two string fields, numbers 1 and 2, are both required. Parsing
     * accepts a tag missing either field, and only isInitialized, and build() through it, reports
     * the gap.
     */
    public static final class LogTag extends GeneratedMessageV3
            implements MessageOrBuilder {
        private static final long serialVersionUID = 0L;
        private static final LogTag defaultInstance = new LogTag();
        public static final Parser parser =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public LogTag parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new LogTag(input,
                                extensionRegistry);
                    }
                };
        /**
         * Cached result of the required-field check, using the same -1, 0, 1 states as the other
         * messages.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Raw ByteString after parsing, String after a successful getter call or when built from a
         * setter.
         */
        private volatile Object key;
        private volatile Object value;
        /**
         * Bit 0x1 is key and 0x2 is value, in both this message and its builder.
         */
        private int bitField0_;

        private LogTag(GeneratedMessageV3.Builder builder) {
            super(builder);
        }

        private LogTag() {
            key = "";
            value = "";
        }

        /**
         * With no lists, no local mutability bits are needed. Tags 10 and 18 carry key and value
         * as length-delimited bytes, and a repeated occurrence replaces the earlier value.
         */
        private LogTag(
                com.google.protobuf.CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            com.google.protobuf.ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000001;
                            key = bs;
                            break;
                        }
                        case 18: {
                            com.google.protobuf.ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            value = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(this);
            } finally {
                this.unknownFields = unknownFields
                        .build();
                makeExtensionsImmutable();
            }
        }

        public static LogTag getDefaultInstance() {
            return defaultInstance;
        }

        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return LogProto.logTagDescriptor;
        }

        public static LogTagBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return LogProto.logTagFieldAccessor
                    .ensureFieldAccessorsInitialized(LogTag.class, LogTagBuilder.class);
        }

        /**
         * Checks key before value. A tag with only key set caches 0 and returns false without
         * looking at value; an explicitly empty key still counts as present.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasKey()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasValue()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Key and value are compared only when both sides agree on their presence, and then as
         * decoded Strings.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof LogTag)) {
                return super.equals(obj);
            }
            LogTag other = (LogTag) obj;

            boolean result = true;
            result = result && (hasKey() == other.hasKey());
            if (hasKey()) {
                result = result && getKey()
                        .equals(other.getKey());
            }
            result = result && (hasValue() == other.hasValue());
            if (hasValue()) {
                result = result && getValue()
                        .equals(other.getValue());
            }
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * For key "ab" and value "c", computeStringSize gives 1 + 1 + 2 = 4 and 1 + 1 + 1 = 3, so
         * the size is 7 with no unknown fields. The result is cached in memoizedSize.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001)
                    == 0x00000001)) {
                size += GeneratedMessageV3.computeStringSize(1, key);
            }
            if (((bitField0_ & 0x00000002)
                    == 0x00000002)) {
                size += GeneratedMessageV3.computeStringSize(2, value);
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Writes key before value, so output field order is fixed regardless of the order the
         * fields were read or set in.
         */
        @Override
        public void writeTo(
                com.google.protobuf.CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001)
                    == 0x00000001)) {
                writeString(output, 1, key);
            }
            if (((bitField0_ & 0x00000002)
                    == 0x00000002)) {
                writeString(output, 2, value);
            }
            unknownFields.writeTo(output);
        }

        /**
         * Hash mix as in the other messages, with field numbers 1 and 2; a present empty string
         * still changes the hash.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasKey()) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + getKey().hashCode();
            }
            if (hasValue()) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + getValue().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        @Override
        public LogTag getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Decodes the stored ByteString on first use and caches it only when the bytes are valid
         * UTF-8.
         */
        public String getKey() {
            Object ref = key;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    key = s;
                }
                return s;
            }
        }

        /**
         * Same decoding for value; stores back into value, not key.
         */
        public String getValue() {
            Object ref = value;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    value = s;
                }
                return s;
            }
        }

        /**
         * Presence comes from the bit alone; getKey returns "" both when unset and when set to "".
         */
        public boolean hasKey() {
            return ((bitField0_ & 0x00000001)
                    == 0x00000001);
        }

        public boolean hasValue() {
            return ((bitField0_ & 0x00000002)
                    == 0x00000002);
        }

        @Override
        public LogTagBuilder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected LogTagBuilder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            LogTagBuilder builder = new LogTagBuilder(parent);
            return builder;
        }

        /**
         * The default instance yields a fresh empty builder; any other instance is copied in
         * through mergeFrom.
         */
        @Override
        public LogTagBuilder toBuilder() {
            return this == defaultInstance
                    ? new LogTagBuilder()
                    : new LogTagBuilder().mergeFrom(this);
        }

        /**
         * Holds key and value with presence bits 0x1 and 0x2, the same numbering the message uses,
         * so buildPartial copies the bits one for one.
         */
        public static final class LogTagBuilder extends GeneratedMessageV3.Builder<LogTagBuilder>
                implements MessageOrBuilder {
            /**
             * Only bits 0x1 and 0x2 are used; with no lists there is no mutability bit.
             */
            private int bitField0_;
            private Object key = "";
            private Object value = "";

            // Construct using LogProto.LogTag.newBuilder()
            private LogTagBuilder() {
                super();
                maybeForceBuilderInitialization();
            }

            private LogTagBuilder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            @Override
            public final LogTagBuilder setUnknownFields(
                    UnknownFieldSet unknownFields) {
                return (LogTagBuilder) super.setUnknownFields(unknownFields);
            }

            /**
             * Rejects null; otherwise marks value present with bit 0x2 and notifies any parent
             * through onChanged.
             */
            public LogTagBuilder setValue(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                this.value = value;
                onChanged();
                return this;
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return LogProto.logTagFieldAccessor
                        .ensureFieldAccessorsInitialized(LogTag.class, LogTagBuilder.class);
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return LogProto.logTagDescriptor;
            }

            /**
             * Recomputed on every call from the current bits: key first, then value.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasKey()) {
                    return false;
                }
                if (!hasValue()) {
                    return false;
                }
                return true;
            }

            @Override
            public LogTagBuilder addRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return (LogTagBuilder) super.addRepeatedField(field, value);
            }

            /**
             * Throws when key or value was never set, after building the partial result it reports
             * on.
             */
            @Override
            public LogTag build() {
                LogTag result = buildPartial();
                if (!result.isInitialized()) {
                    throw com.google.protobuf.AbstractMessage.Builder
                            .newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Each bit passes through unchanged, so a builder with only key set (0x1) yields a
             * message whose hasValue is false. That message fails isInitialized, which is why
             * build() rejects it.
             */
            @Override
            public LogTag buildPartial() {
                LogTag result = new LogTag(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001)
                        == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.key = key;
                if (((from_bitField0_ & 0x00000002)
                        == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.value = value;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public LogTagBuilder clone() {
                return (LogTagBuilder) super.clone();
            }

            @Override
            public LogTag getDefaultInstanceForType() {
                return LogTag.getDefaultInstance();
            }

            public boolean hasKey() {
                return ((bitField0_ & 0x00000001)
                        == 0x00000001);
            }

            public boolean hasValue() {
                return ((bitField0_ & 0x00000002)
                        == 0x00000002);
            }

            /**
             * Parses and merges even a partial LogTag, then rethrows the original failure.
             */
            @Override
            public LogTagBuilder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) {
                try {
                    LogTag parsedMessage = null;
                    try {
                        parsedMessage = (LogTag) LogTag.parser.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage =
                                (LogTag) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            public LogTagBuilder mergeFromMessage(
                    Message other) {
                if (other instanceof LogTag) {
                    return mergeFrom((LogTag) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            @Override
            public LogTagBuilder mergeFrom(Message other) {
                return mergeFromMessage(other);
            }

            /**
             * Fields present in other overwrite this builder's; nothing is appended. For example,
             * a builder with key "a" merging a message with only value "v" ends with key "a",
             * value "v" and both bits set.
             */
            public LogTagBuilder mergeFrom(LogTag other) {
                if (other == LogTag.getDefaultInstance()) {
                    return this;
                }
                if (other.hasKey()) {
                    bitField0_ |= 0x00000001;
                    key = other.key;
                    onChanged();
                }
                if (other.hasValue()) {
                    bitField0_ |= 0x00000002;
                    value = other.value;
                    onChanged();
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final LogTagBuilder mergeUnknownFields(
                    UnknownFieldSet unknownFields) {
                return (LogTagBuilder) super.mergeUnknownFields(unknownFields);
            }

            @Override
            public LogTagBuilder setField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return (LogTagBuilder) super.setField(field, value);
            }

            /**
             * Rejects null; an empty string is a valid key and sets bit 0x1.
             */
            public LogTagBuilder setKey(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                key = value;
                onChanged();
                return this;
            }

            // Rethrows checked exceptions without declaring them.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // Rethrows the stream or parse failure unchanged, whatever its declared type.
                throw (T) thrown;
            }
        }
    }

    /**
     * One log entry: a required int64 time in field 1 and repeated LogContent in field 2.
     * LogContent is declared inside this class and uses the nested descriptor taken in the static
     * block.
     */
    public static final class Log extends GeneratedMessageV3
            implements MessageOrBuilder {
        private static final long serialVersionUID = 0L;
        private static final Log defaultInstance = new Log();
        public static final Parser parser =
                new com.google.protobuf.AbstractParser() {
                    @Override
                    public Log parsePartialFrom(
                            com.google.protobuf.CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new Log(input,
                                extensionRegistry);
                    }
                };
        /**
         * Caches whether time is present and every LogContent has key and value.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Unmodifiable after parsing or building; empty when the input had no field 2.
         */
        private List<LogContent> contents;
        /**
         * The message uses only bit 0x1, for time; the builder also uses 0x2, for its contents
         * list.
         */
        private int bitField0_;
        /**
         * Stays 0 when absent; hasTime tells that apart from an explicit 0.
         */
        private long time;

        private Log(GeneratedMessageV3.Builder builder) {
            super(builder);
        }

        private Log() {
            contents = Collections.emptyList();
        }

        /**
         * Field 1 as a varint gives tag (1 << 3) | 0 = 8, read as a signed 64-bit value; field 2
         * gives tag 18, one LogContent per occurrence. A repeated time keeps the last value read.
         */
        private Log(
                com.google.protobuf.CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            // Local bit 0x2 marks the fresh contents list, matching the bit the builder uses for
            // the same list, and is separate from bitField0_.
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Setting the bit before reading means that if readInt64 throws, the
                        // partial message reports hasTime while time is still 0.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            time = input.readInt64();
                            break;
                        }
                        // Each occurrence appends; key and value of the nested content are not
                        // validated during the read.
                        case 18: {
                            if ((mutable_bitField0_
                                    & 0x00000002) == 0) {
                                contents = new ArrayList<>();
                                mutable_bitField0_
                                        |= 0x00000002;
                            }
                            contents.add((LogContent) input.readMessage(
                                    LogContent.parser,
                                    extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_
                        & 0x00000002) != 0) {
                    contents = Collections.unmodifiableList(contents);
                }
                this.unknownFields = unknownFields
                        .build();
                makeExtensionsImmutable();
            }
        }

        public static Log getDefaultInstance() {
            return defaultInstance;
        }

        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return LogProto.logDescriptor;
        }

        public static LogBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return LogProto.logFieldAccessor
                    .ensureFieldAccessorsInitialized(Log.class, LogBuilder.class);
        }

        /**
         * Time must be present and every LogContent must have a key and a value. A Log parsed
         * without time still constructs, and only this check reports it.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasTime()) {
                memoizedIsInitialized = 0;
                return false;
            }
            for (int i = 0; i < getContentsCount(); i++) {
                if (!getContents(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Time is compared as a primitive only when both sides have it; then the contents lists
         * are compared in order.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Log)) {
                return super.equals(obj);
            }
            Log other = (Log) obj;

            boolean result = true;
            result = result && (hasTime() == other.hasTime());
            if (hasTime()) {
                result = result && (getTime() == other.getTime());
            }
            result = result && getContentsList().equals(other.getContentsList());
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        /**
         * computeInt64Size encodes time as a varint. A time of 1000 takes 1 tag byte plus 2 value
         * bytes, while any negative time takes 1 plus 10 bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001)
                    == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt64Size(1, time);
            }
            for (int i = 0; i < contents.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(2, contents.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Time goes first under field 1, then each content under field 2, then unknown fields,
         * matching getSerializedSize.
         */
        @Override
        public void writeTo(
                com.google.protobuf.CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001)
                    == 0x00000001)) {
                output.writeInt64(1, time);
            }
            for (int i = 0; i < contents.size(); i++) {
                output.writeMessage(2, contents.get(i));
            }
            unknownFields.writeTo(output);
        }

        public LogContent getContents(int index) {
            return contents.get(index);
        }

        /**
         * Internal.hashLong folds the 64-bit time into an int before mixing; field numbers 1 and 2
         * separate the two fields' contributions.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            if (hasTime()) {
                hash = (37 * hash) + 1;
                hash = (53 * hash) + Internal.hashLong(getTime());
            }
            if (getContentsCount() > 0) {
                hash = (37 * hash) + 2;
                hash = (53 * hash) + getContentsList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        public int getContentsCount() {
            return contents.size();
        }

        /**
         * Returns the stored list, unmodifiable once parsing or building has finished.
         */
        public List<LogContent> getContentsList() {
            return contents;
        }

        @Override
        public Log getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Returns 0 when time is absent; only hasTime tells that apart from a real 0.
         */
        public long getTime() {
            return time;
        }

        public boolean hasTime() {
            return ((bitField0_ & 0x00000001)
                    == 0x00000001);
        }

        @Override
        public LogBuilder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected LogBuilder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            LogBuilder builder = new LogBuilder(parent);
            return builder;
        }

        /**
         * Gives a fresh builder for the default instance, else a builder preloaded by mergeFrom.
         */
        @Override
        public LogBuilder toBuilder() {
            return this == defaultInstance
                    ? new LogBuilder()
                    : new LogBuilder().mergeFrom(this);
        }

        /**
         * A key/value pair with the same layout and required-field rules as LogTag: string fields
         * 1 and 2, both required. It is its own type, with the descriptor nested under Log.
         */
        public static final class LogContent extends GeneratedMessageV3
                implements MessageOrBuilder {
            private static final long serialVersionUID = 0L;
            private static final LogContent defaultInstance = new LogContent();
            public static final Parser parser =
                    new com.google.protobuf.AbstractParser() {
                        @Override
                        public LogContent parsePartialFrom(
                                com.google.protobuf.CodedInputStream input,
                                ExtensionRegistryLite extensionRegistry)
                                throws InvalidProtocolBufferException {
                            return new LogContent(input,
                                    extensionRegistry);
                        }
                    };
            private byte memoizedIsInitialized = -1;
            /**
             * Each field holds a ByteString after parsing until a getter swaps in the decoded
             * String.
             */
            private volatile Object key;
            private volatile Object value;
            private int bitField0_;

            private LogContent(GeneratedMessageV3.Builder builder) {
                super(builder);
            }

            private LogContent() {
                key = "";
                value = "";
            }

            /**
             * Tags 10 and 18 hold key and value. Unrecognized fields are kept in unknownFields and
             * written back by writeTo.
             */
            private LogContent(
                    com.google.protobuf.CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                this();
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                UnknownFieldSet.Builder unknownFields =
                        UnknownFieldSet.newBuilder();
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!parseUnknownField(input, unknownFields,
                                        extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                com.google.protobuf.ByteString bs = input.readBytes();
                                bitField0_ |= 0x00000001;
                                key = bs;
                                break;
                            }
                            case 18: {
                                com.google.protobuf.ByteString bs = input.readBytes();
                                bitField0_ |= 0x00000002;
                                value = bs;
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw new InvalidProtocolBufferException(e)
                            .setUnfinishedMessage(this);
                } finally {
                    this.unknownFields = unknownFields
                            .build();
                    makeExtensionsImmutable();
                }
            }

            public static LogContent getDefaultInstance() {
                return defaultInstance;
            }

            public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
                return LogProto.logContentDescriptor;
            }

            public static LogContentBuilder newBuilder() {
                return defaultInstance.toBuilder();
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return LogProto.logContentFieldAccessor
                        .ensureFieldAccessorsInitialized(LogContent.class, LogContentBuilder.class);
            }

            /**
             * Key then value must be present. A LogContent parsed with only a value caches 0 and
             * makes the enclosing Log and LogGroup fail too.
             */
            @Override
            public final boolean isInitialized() {
                byte isInitialized = memoizedIsInitialized;
                if (isInitialized == 1) {
                    return true;
                }
                if (isInitialized == 0) {
                    return false;
                }

                if (!hasKey()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                if (!hasValue()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
                memoizedIsInitialized = 1;
                return true;
            }

            /**
             * Compares presence first, then decoded values, then unknown fields.
             */
            @Override
            public boolean equals(final Object obj) {
                if (obj == this) {
                    return true;
                }
                if (!(obj instanceof LogContent)) {
                    return super.equals(obj);
                }
                LogContent other = (LogContent) obj;

                boolean result = true;
                result = result && (hasKey() == other.hasKey());
                if (hasKey()) {
                    result = result && getKey()
                            .equals(other.getKey());
                }
                result = result && (hasValue() == other.hasValue());
                if (hasValue()) {
                    result = result && getValue()
                            .equals(other.getValue());
                }
                result = result && unknownFields.equals(other.unknownFields);
                return result;
            }

            /**
             * Each present string adds tag, length prefix and byte length. For example, key "k"
             * and value "vv" give 3 + 4 = 7 bytes.
             */
            @Override
            public int getSerializedSize() {
                int size = memoizedSize;
                if (size != -1) {
                    return size;
                }

                size = 0;
                if (((bitField0_ & 0x00000001)
                        == 0x00000001)) {
                    size += GeneratedMessageV3.computeStringSize(1, key);
                }
                if (((bitField0_ & 0x00000002)
                        == 0x00000002)) {
                    size += GeneratedMessageV3.computeStringSize(2, value);
                }
                size += unknownFields.getSerializedSize();
                memoizedSize = size;
                return size;
            }

            /**
             * Raw ByteStrings are written as they were read, so invalid UTF-8 survives a round
             * trip.
             */
            @Override
            public void writeTo(
                    com.google.protobuf.CodedOutputStream output)
                    throws IOException {
                if (((bitField0_ & 0x00000001)
                        == 0x00000001)) {
                    writeString(output, 1, key);
                }
                if (((bitField0_ & 0x00000002)
                        == 0x00000002)) {
                    writeString(output, 2, value);
                }
                unknownFields.writeTo(output);
            }

            /**
             * Mixed with field numbers 1 and 2 after the descriptor hash, and cached unless the
             * result is 0.
             */
            @Override
            public int hashCode() {
                if (memoizedHashCode != 0) {
                    return memoizedHashCode;
                }
                int hash = 41;
                hash = (19 * hash) + getDescriptor().hashCode();
                if (hasKey()) {
                    hash = (37 * hash) + 1;
                    hash = (53 * hash) + getKey().hashCode();
                }
                if (hasValue()) {
                    hash = (37 * hash) + 2;
                    hash = (53 * hash) + getValue().hashCode();
                }
                hash = (29 * hash) + unknownFields.hashCode();
                memoizedHashCode = hash;
                return hash;
            }

            @Override
            public final UnknownFieldSet getUnknownFields() {
                return unknownFields;
            }

            @Override
            public LogContent getDefaultInstanceForType() {
                return defaultInstance;
            }

            /**
             * After the first successful decode, the instanceof test returns the String at once;
             * an empty payload decodes and caches as "".
             */
            public String getKey() {
                Object ref = key;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        key = s;
                    }
                    return s;
                }
            }

            /**
             * Decodes value lazily, caching only when the bytes are valid UTF-8.
             */
            public String getValue() {
                Object ref = value;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    com.google.protobuf.ByteString bs =
                            (com.google.protobuf.ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        value = s;
                    }
                    return s;
                }
            }

            public boolean hasKey() {
                return ((bitField0_ & 0x00000001)
                        == 0x00000001);
            }

            public boolean hasValue() {
                return ((bitField0_ & 0x00000002)
                        == 0x00000002);
            }

            @Override
            public LogContentBuilder newBuilderForType() {
                return newBuilder();
            }

            @Override
            protected LogContentBuilder newBuilderForType(
                    GeneratedMessageV3.BuilderParent parent) {
                LogContentBuilder builder = new LogContentBuilder(parent);
                return builder;
            }

            /**
             * Returns a fresh builder for the default instance; otherwise it copies key, value and
             * unknown fields into a new builder.
             */
            @Override
            public LogContentBuilder toBuilder() {
                return this == defaultInstance
                        ? new LogContentBuilder()
                        : new LogContentBuilder().mergeFrom(this);
            }

            /**
             * Keeps the same bits as the message, 0x1 key and 0x2 value, so building needs no
             * translation.
             */
            public static final class LogContentBuilder extends GeneratedMessageV3.Builder<LogContentBuilder>
                    implements MessageOrBuilder {
                /**
                 * Starts at 0, so a new builder fails isInitialized until both setters have been
                 * called.
                 */
                private int bitField0_;
                private Object key = "";
                private Object value = "";

                // Construct using LogProto.Log.LogContent.newBuilder()
                private LogContentBuilder() {
                    super();
                    maybeForceBuilderInitialization();
                }

                private LogContentBuilder(
                        GeneratedMessageV3.BuilderParent parent) {
                    super(parent);
                    maybeForceBuilderInitialization();
                }

                private void maybeForceBuilderInitialization() {
                    if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    }
                }

                @Override
                public final LogContentBuilder setUnknownFields(
                        UnknownFieldSet unknownFields) {
                    return (LogContentBuilder) super.setUnknownFields(unknownFields);
                }

                /**
                 * Rejects null; "" is allowed and still sets bit 0x2.
                 */
                public LogContentBuilder setValue(
                        String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000002;
                    this.value = value;
                    onChanged();
                    return this;
                }

                @Override
                protected GeneratedMessageV3.FieldAccessorTable
                internalGetFieldAccessorTable() {
                    return LogProto.logContentFieldAccessor
                            .ensureFieldAccessorsInitialized(LogContent.class, LogContentBuilder.class);
                }

                @Override
                public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                    return LogProto.logContentDescriptor;
                }

                /**
                 * Checks the live bits each time; used by the enclosing Log builder's validation
                 * through getContents.
                 */
                @Override
                public final boolean isInitialized() {
                    if (!hasKey()) {
                        return false;
                    }
                    if (!hasValue()) {
                        return false;
                    }
                    return true;
                }

                @Override
                public LogContentBuilder addRepeatedField(
                        com.google.protobuf.Descriptors.FieldDescriptor field,
                        Object value) {
                    return (LogContentBuilder) super.addRepeatedField(field, value);
                }

                /**
                 * Throws when either required field is missing, so LogBuilder.addContents fails
                 * for an incomplete content.
                 */
                @Override
                public LogContent build() {
                    LogContent result = buildPartial();
                    if (!result.isInitialized()) {
                        throw com.google.protobuf.AbstractMessage.Builder
                                .newUninitializedMessageException(result);
                    }
                    return result;
                }

                /**
                 * Copies both values and passes bits 0x1 and 0x2 through unchanged.
                 */
                @Override
                public LogContent buildPartial() {
                    LogContent result = new LogContent(this);
                    int from_bitField0_ = bitField0_;
                    int to_bitField0_ = 0;
                    if (((from_bitField0_ & 0x00000001)
                            == 0x00000001)) {
                        to_bitField0_ |= 0x00000001;
                    }
                    result.key = key;
                    if (((from_bitField0_ & 0x00000002)
                            == 0x00000002)) {
                        to_bitField0_ |= 0x00000002;
                    }
                    result.value = value;
                    result.bitField0_ = to_bitField0_;
                    onBuilt();
                    return result;
                }

                @Override
                public LogContentBuilder clone() {
                    return (LogContentBuilder) super.clone();
                }

                @Override
                public LogContent getDefaultInstanceForType() {
                    return LogContent.getDefaultInstance();
                }

                public boolean hasKey() {
                    return ((bitField0_ & 0x00000001)
                            == 0x00000001);
                }

                public boolean hasValue() {
                    return ((bitField0_ & 0x00000002)
                            == 0x00000002);
                }

                /**
                 * On failure the partial LogContent taken from the exception is still merged
                 * before rethrowing.
                 */
                @Override
                public LogContentBuilder mergeFrom(
                        com.google.protobuf.CodedInputStream input,
                        ExtensionRegistryLite extensionRegistry) {
                    try {
                        LogContent parsedMessage = null;
                        try {
                            parsedMessage = (LogContent) LogContent.parser.parsePartialFrom(input, extensionRegistry);
                        } catch (InvalidProtocolBufferException e) {
                            parsedMessage =
                                    (LogContent) e.getUnfinishedMessage();
                            throw e.unwrapIOException();
                        } finally {
                            if (parsedMessage != null) {
                                mergeFrom(parsedMessage);
                            }
                        }
                        return this;
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                public LogContentBuilder mergeFromMessage(
                        Message other) {
                    if (other instanceof LogContent) {
                        return mergeFrom((LogContent) other);
                    } else {
                        super.mergeFrom(other);
                        return this;
                    }
                }

                @Override
                public LogContentBuilder mergeFrom(Message other) {
                    return mergeFromMessage(other);
                }

                /**
                 * Overwrites key and value only where other has them, and returns at once for the
                 * default instance.
                 */
                public LogContentBuilder mergeFrom(LogContent other) {
                    if (other == LogContent.getDefaultInstance()) {
                        return this;
                    }
                    if (other.hasKey()) {
                        bitField0_ |= 0x00000001;
                        key = other.key;
                        onChanged();
                    }
                    if (other.hasValue()) {
                        bitField0_ |= 0x00000002;
                        value = other.value;
                        onChanged();
                    }
                    mergeUnknownFields(other.unknownFields);
                    onChanged();
                    return this;
                }

                @Override
                public final LogContentBuilder mergeUnknownFields(
                        UnknownFieldSet unknownFields) {
                    return (LogContentBuilder) super.mergeUnknownFields(unknownFields);
                }

                @Override
                public LogContentBuilder setField(
                        com.google.protobuf.Descriptors.FieldDescriptor field,
                        Object value) {
                    return (LogContentBuilder) super.setField(field, value);
                }

                /**
                 * Rejects null and marks key present with bit 0x1, then notifies any parent
                 * through onChanged.
                 */
                public LogContentBuilder setKey(
                        String value) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    bitField0_ |= 0x00000001;
                    key = value;
                    onChanged();
                    return this;
                }

                // Rethrows checked exceptions without declaring them.
                @SuppressWarnings("unchecked")
                private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                    // Rethrows the captured failure unchanged; callers never receive a return
                    // value.
                    throw (T) thrown;
                }
            }
        }

        /**
         * Builder bits: 0x1 means time is set, and 0x2 means the contents list is private and
         * mutable. Only bit 0x1 carries over into the built Log.
         */
        public static final class LogBuilder extends GeneratedMessageV3.Builder<LogBuilder>
                implements MessageOrBuilder {
            /**
             * Bit 0x2 is shared with the copy-on-write logic of ensureContentsIsMutable and
             * buildPartial.
             */
            private int bitField0_;
            private long time;
            private RepeatedFieldBuilderV3 contentsBuilder_;
            private List<LogContent> contents =
                    Collections.emptyList();

            // Construct using LogProto.Log.newBuilder()
            private LogBuilder() {
                super();
                maybeForceBuilderInitialization();
            }

            private LogBuilder(
                    GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Copies the contents into a new ArrayList only while bit 0x2 is clear, so a list
             * shared with a message is never altered in place.
             */
            private void ensureContentsIsMutable() {
                if ((bitField0_ & 0x00000002) == 0) {
                    contents = new ArrayList<>(contents);
                    bitField0_ |= 0x00000002;
                }
            }

            /**
             * Moves contents into a RepeatedFieldBuilderV3, noting whether bit 0x2 marks the list
             * private, then nulls the plain field.
             */
            private RepeatedFieldBuilderV3 getContentsFieldBuilder() {
                if (contentsBuilder_ == null) {
                    contentsBuilder_ =
                            new RepeatedFieldBuilderV3(
                                    contents,
                                    (bitField0_ & 0x00000002) != 0,
                                    getParentForChildren(),
                                    isClean());
                    contents = null;
                }
                return contentsBuilder_;
            }

            /**
             * Only the contents list can move to a field builder; time is a plain long.
             */
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getContentsFieldBuilder();
                }
            }

            public LogBuilder mergeFromMessage(
                    Message other) {
                if (other instanceof Log) {
                    return mergeFrom((Log) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * A present time in other replaces this builder's time through setTime, which also
             * sets bit 0x1 and calls onChanged. Contents are appended, adopting other's list by
             * reference when this builder's list is empty.
             */
            public LogBuilder mergeFrom(Log other) {
                if (other == Log.getDefaultInstance()) {
                    return this;
                }
                if (other.hasTime()) {
                    // A time of 0 is copied when other has its bit set, so merging can replace a
                    // non-zero time with 0.
                    setTime(other.getTime());
                }
                if (contentsBuilder_ == null) {
                    if (!other.contents.isEmpty()) {
                        if (contents.isEmpty()) {
                            contents = other.contents;
                            bitField0_ = (bitField0_ & ~0x00000002);
                        } else {
                            ensureContentsIsMutable();
                            contents.addAll(other.contents);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.contents.isEmpty()) {
                        if (contentsBuilder_.isEmpty()) {
                            contentsBuilder_.dispose();
                            contentsBuilder_ = null;
                            contents = other.contents;
                            bitField0_ = (bitField0_ & ~0x00000002);
                            contentsBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ? getContentsFieldBuilder() : null;
                        } else {
                            contentsBuilder_.addAllMessages(other.contents);
                        }
                    }
                }
                mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final LogBuilder mergeUnknownFields(
                    UnknownFieldSet unknownFields) {
                return (LogBuilder) super.mergeUnknownFields(unknownFields);
            }

            @Override
            public LogBuilder setField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return (LogBuilder) super.setField(field, value);
            }

            /**
             * Any long is accepted, including 0 and negatives. Setting bit 0x1 is what lets
             * build() pass the time check.
             */
            public LogBuilder setTime(long value) {
                bitField0_ |= 0x00000001;
                time = value;
                onChanged();
                return this;
            }

            @Override
            public final LogBuilder setUnknownFields(
                    UnknownFieldSet unknownFields) {
                return (LogBuilder) super.setUnknownFields(unknownFields);
            }

            @Override
            protected GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return LogProto.logFieldAccessor
                        .ensureFieldAccessorsInitialized(Log.class, LogBuilder.class);
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return LogProto.logDescriptor;
            }

            /**
             * Fails first on missing time, then on the first incomplete LogContent.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasTime()) {
                    return false;
                }
                for (int i = 0; i < getContentsCount(); i++) {
                    if (!getContents(i).isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * The LogContent is built here, so a content builder missing key or value throws
             * before anything is added.
             */
            public LogBuilder addContents(
                    LogContent.LogContentBuilder builderForValue) {
                if (contentsBuilder_ == null) {
                    ensureContentsIsMutable();
                    contents.add(builderForValue.build());
                    onChanged();
                } else {
                    contentsBuilder_.addMessage(builderForValue.build());
                }
                return this;
            }

            @Override
            public LogBuilder addRepeatedField(
                    com.google.protobuf.Descriptors.FieldDescriptor field,
                    Object value) {
                return (LogBuilder) super.addRepeatedField(field, value);
            }

            /**
             * Rejects a Log without time or with incomplete contents after assembling it with
             * buildPartial.
             */
            @Override
            public Log build() {
                Log result = buildPartial();
                if (!result.isInitialized()) {
                    throw com.google.protobuf.AbstractMessage.Builder
                            .newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Time is copied only when bit 0x1 is set; otherwise the result keeps its default 0
             * and hasTime is false. Bit 0x2 describes the builder's list and never reaches the
             * message.
             */
            @Override
            public Log buildPartial() {
                Log result = new Log(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001)
                        == 0x00000001)) {
                    result.time = time;
                    to_bitField0_ |= 0x00000001;
                }
                // The contents list is wrapped unmodifiable and bit 0x2 cleared, so a later
                // addContents copies instead of changing the built Log.
                if (contentsBuilder_ == null) {
                    if (((bitField0_ & 0x00000002)
                            == 0x00000002)) {
                        contents = Collections.unmodifiableList(contents);
                        bitField0_ = (bitField0_ & ~0x00000002);
                    }
                    result.contents = contents;
                } else {
                    result.contents = contentsBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            @Override
            public LogBuilder clone() {
                return (LogBuilder) super.clone();
            }

            /**
             * Reads from the plain list or the field builder, whichever is active.
             */
            public LogContent getContents(int index) {
                if (contentsBuilder_ == null) {
                    return contents.get(index);
                } else {
                    return (LogContent) contentsBuilder_.getMessage(index);
                }
            }

            public int getContentsCount() {
                if (contentsBuilder_ == null) {
                    return contents.size();
                } else {
                    return contentsBuilder_.getCount();
                }
            }

            @Override
            public Log getDefaultInstanceForType() {
                return Log.getDefaultInstance();
            }

            @Override
            public LogBuilder mergeFrom(Message other) {
                return mergeFromMessage(other);
            }

            /**
             * Returns 0 until setTime or a merge supplies a value; hasTime tells the two apart.
             */
            public long getTime() {
                return time;
            }

            public boolean hasTime() {
                return ((bitField0_ & 0x00000001)
                        == 0x00000001);
            }

            /**
             * Parses a full Log and merges it; a partial Log from a failed parse is merged before
             * the failure is rethrown.
             */
            @Override
            public LogBuilder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) {
                try {
                    Log parsedMessage = null;
                    try {
                        parsedMessage = (Log) Log.parser.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage =
                                (Log) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    } finally {
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows checked exceptions without declaring them.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The generic cast is unchecked, so the caught throwable escapes as it is, despite
                // mergeFrom declaring no checked exception.
                throw (T) thrown;
            }
        }
    }
}
