/*
 * Draws a face mesh with OpenGL ES 2.0 as flat-coloured, translucent triangles. onSurfaceCreated
 * uploads the mesh vertices and builds the shader program, onSurfaceChanged sets the projection
 * and camera, and onDrawFrame combines them with the current rotation on every frame. Animators
 * change rotationMatrix and alpha between frames. The lock on this instance guards each write to
 * the rotation and the draw thread's read of it. animateToAngle, animateFlip and fadeOut start
 * these animators, and their listener classes take over when each animation ends.
 */
package com.ralnevio.facesdk.animation;

import static android.opengl.GLES20.*;

import android.animation.ValueAnimator;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import app.face.FaceMeshLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class MeshRenderer implements GLSurfaceView.Renderer {
    private final Context context;
    private final float[] rotationMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];
    private final float[] vpMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    /**
     * RGB light grey sent to the vColor uniform, with opacity supplied separately through alpha.
     */
    private float[] color = new float[]{0.92f, 0.92f, 0.92f};
    private FloatBuffer vertexBuffer;
    private int positionLocation;
    private int mvpMatrixLocation;
    private int colorLocation;
    private int alphaLocation;
    private int program;
    /**
     * Starts at 0, so the mesh stays invisible until a fade-in raises it.
     */
    private float alpha = 0;
    private FaceMeshLoader mesh;
    private ValueAnimator rotationAnimator;
    private ValueAnimator fadeAnimator;

    public MeshRenderer(Context context) {
        this.context = context;
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glEnable(GL_BLEND);
        // Colour is blended by source alpha, while the stored alpha becomes the source alpha
        // alone.
        glBlendFuncSeparate(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA, GL_ONE, GL_ZERO);
        mesh = new FaceMeshLoader(context);
        // Four bytes per float, in native order, for GL to read directly; for example, 300 floats
        // take 1200 bytes.
        vertexBuffer = ByteBuffer.allocateDirect(mesh.scaledVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // put advances the position, so it is rewound for GL to read from the first vertex.
        vertexBuffer.put(mesh.scaledVertices).position(0);
        int vertexShader = glCreateShader(GL_VERTEX_SHADER);
        glShaderSource(vertexShader, "uniform mat4 uMVPMatrix;" + "attribute vec4 vPosition;" + "void main() {" + "  gl_Position = uMVPMatrix * vPosition;" + "}");
        glCompileShader(vertexShader);
        int fragmentShader = glCreateShader(GL_FRAGMENT_SHADER);
        glShaderSource(fragmentShader, "precision mediump float;" + "uniform vec3 vColor;" + "uniform float u_alpha;" + "void main() {" + "gl_FragColor = vec4(vColor,u_alpha);" + "}");
        glCompileShader(fragmentShader);
        program = glCreateProgram();
        glAttachShader(program, vertexShader);
        glAttachShader(program, fragmentShader);
        glLinkProgram(program);
        positionLocation = glGetAttribLocation(program, "vPosition");
        mvpMatrixLocation = glGetUniformLocation(program, "uMVPMatrix");
        colorLocation = glGetUniformLocation(program, "vColor");
        alphaLocation = glGetUniformLocation(program, "u_alpha");
        glEnable(GL_BLEND);
    }


    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        glViewport(0, 0, width, height);
        // The cast avoids integer division; for example, 1080x1920 gives 0.5625, so the frustum
        // spans x from -0.5625 to 0.5625 and y from -1 to 1, with near 2 and far 10.
        float ratio = (float) width / height;
        Matrix.frustumM(projectionMatrix, 0, -ratio, ratio, -1, 1, 2, 10);
        // The eye sits at z=3 and looks toward negative z with +y up, so the origin lies 3 units
        // away, within the near and far planes.
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 3, 0, 0, -5, 0, 1, 0);
    }

    private synchronized void updateRotation(float x, float y, ValueAnimator valueAnimator) {
        Matrix.setRotateM(rotationMatrix, 0, (float) valueAnimator.getAnimatedValue(), x, y, 0);
    }

    private void updateFadeAlpha(ValueAnimator animation) {
        alpha = ((float) animation.getAnimatedValue());
    }

    /**
     * Changes only alpha, so the 0 to 1 animator in animateToAngle
     * fades the mesh in.
     */
    private void updateFadeInAlpha(ValueAnimator animation) {
        alpha = ((float) animation.getAnimatedValue());
    }

    protected final void cancelAnimations() {
        // end jumps to the final value, so the rotation snaps to its last angle.
        if (rotationAnimator != null) rotationAnimator.end();
        if (fadeAnimator != null && fadeAnimator.isRunning()) fadeAnimator.end();
    }

    protected final void animateFlip(float x, float y, boolean clockwise) {
        // Clockwise plays from 20 to 0 degrees, otherwise from 0 to 20, about the axis (x, y, 0).
        rotationAnimator = clockwise ? ValueAnimator.ofFloat(20, 0) : ValueAnimator.ofFloat(0, 20);
        rotationAnimator.setDuration(500);
        rotationAnimator.addUpdateListener(animation -> updateRotation(x, y, animation));
        rotationAnimator.start();
    }

    protected final synchronized void animateToAngle(int i, float l_angle, boolean clockwise) {
        // Listeners are removed first because cancel still signals the end, which would otherwise
        // run the fade-out's handler.
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }
        // Converts i*l_angle degrees to radians; the axis (-sin, cos) is (0, 1) at 0 degrees and
        // (-1, 0) at 90 degrees.
        double angle = i * l_angle * Math.PI / 180;
        float x = (float) -(1 * Math.sin(angle));
        float y = (float) (1 * Math.cos(angle));
        if (clockwise) {
            Matrix.setRotateM(rotationMatrix, 0, 20, x, y, 0);
        } else {
            // A zero-degree rotation gives identity, whatever the axis.
            Matrix.setRotateM(rotationMatrix, 0, 0, 1, 1, 0);
        }
        // This animator only fades alpha from 0 to 1; its listener receives the axis and
        // direction.
        rotationAnimator = ValueAnimator.ofFloat(0f, 1f);
        rotationAnimator.setDuration(500);
        rotationAnimator.addUpdateListener(this::updateFadeInAlpha);
        rotationAnimator.addListener(new RotationAnimatorListener(this, x, y, clockwise));
        rotationAnimator.start();
    }

    protected final void fadeOut(Runnable endHandler) {
        fadeAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        fadeAnimator.setDuration(200);
        fadeAnimator.addUpdateListener(this::updateFadeAlpha);
        fadeAnimator.addListener(new FadeOutAnimatorListener(endHandler));
        fadeAnimator.start();
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        glClear(GL_COLOR_BUFFER_BIT);
        // Recomputed on every frame so that a new projection from onSurfaceChanged takes effect.
        Matrix.multiplyMM(vpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
        // The rotation is written on the UI thread, under the same lock.
        synchronized (this) {
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, rotationMatrix, 0);
        }
        glUseProgram(program);
        vertexBuffer.position(0);
        // Three floats per vertex, tightly packed with stride 0.
        glVertexAttribPointer(positionLocation, 3, GL_FLOAT, false, 0, vertexBuffer);
        glEnableVertexAttribArray(positionLocation);
        glUniform3fv(colorLocation, 1, color, 0);
        glUniform1f(alphaLocation, alpha);
        glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        // The vertex count is the float count divided by 3; every three vertices form one
        // triangle.
        glDrawArrays(GL_TRIANGLES, 0, mesh.scaledVertices.length / 3);
        glDisableVertexAttribArray(positionLocation);
    }
}
