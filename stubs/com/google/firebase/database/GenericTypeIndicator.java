// Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): callers subclass it anonymously so
// that the type argument can be read back at run time.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenericTypeIndicator<T> {
    Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
