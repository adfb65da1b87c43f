/*
 * Calls the native liveness core through reflection. The constructor reads a static NativeWrapper
 * field so that a missing core fails early, then creates the instance. process invokes that
 * instance's Process method and copies the returned object's code, response and data fields into a
 * new CoreResponse.
 */
package app.face;

import logging.Logger2;

import android.content.Context;

import com.ralnevio.liveness.NativeWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import reflection.ReflectionHelper;

final class NativeProcessor {
    private Object nativeHolder;

    protected NativeProcessor() {
        try {
            // The dead throw lets the catch below name the checked ClassNotFoundException, which
            // Java rejects when no statement in the try can throw it.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // reading the field loads the Liveness Core class
            int coreField = NativeWrapper.a;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            throw new NullPointerException("Liveness Core is absent. You should include Liveness Core to your project.");
        }
        try {
            nativeHolder = NativeWrapper.class.getConstructor().newInstance();
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
            Logger2.error(e);
        }
    }

    final CoreResponse process(int workerId, byte[] payload, String metaData) {
        Method processMethod = ReflectionHelper.findMethod(nativeHolder, "Process", Context.class, int.class, byte[].class, String.class);
        // workerId is one-based: zero is rejected, and the core gets workerId minus one, so 1
        // becomes 0. The Context argument is always null.
        if (workerId == 0) {
            throw new NullPointerException();
        }
        Object responseObj = ReflectionHelper.invoke(nativeHolder, processMethod, null, workerId - 1, payload, metaData);

        CoreResponse coreResponse = new CoreResponse();

        // All three fields are looked up before any is copied, so a missing field prints the stack
        // trace and returns the CoreResponse with none of them set.
        try {
            Field code = responseObj.getClass().getField("code");
            Field response = responseObj.getClass().getField("response");
            Field data = responseObj.getClass().getField("data");

            coreResponse.status = (Integer) code.get(responseObj);
            coreResponse.body = (String) response.get(responseObj);
            coreResponse.data = (byte[]) data.get(responseObj);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        return coreResponse;
    }
}
