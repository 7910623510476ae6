// Stand-in for React Native's ReactContext. Its JavaScript modules stand for the JavaScript side,
// which is not here: every call made on them is kept, so that a run can read back what was sent.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private final List<List<Object>> sentToJS;

    public ReactContext(Context base) {
        this(base, Collections.synchronizedList(new ArrayList<>()));
    }

    protected ReactContext(Context base, List<List<Object>> sentToJS) {
        super(base);
        this.sentToJS = sentToJS;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        // A new proxy is made on every call, whereas React Native caches one instance per
        // JavaScript module interface.
        return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
            (proxy, method, args) -> {
                List<Object> call = new ArrayList<>();
                call.add(method.getName());
                call.addAll(Arrays.asList(args));
                sentToJS.add(call);
                return null;
            }));
    }

    /** Each call sent to the JavaScript side: the method's name, then its arguments. */
    public List<List<Object>> getSentToJS() {
        return sentToJS;
    }
}
