/*
 * Binder interface whose stub offers asInterface to turn an IBinder into an ObjectWrapper: null
 * stays null, an object in the same process is returned as it is, and a remote binder is wrapped
 * in a proxy.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import app.ipc.ProxyBase;
import app.ipc.StubBase;

public interface ObjectWrapper extends IInterface {
    public static class ObjectWrapperStub extends StubBase implements ObjectWrapper {
        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The stub and the proxy use the same descriptor, so a local query only matches a stub
            // created with this string.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            return new ObjectWrapperProxy(iBinder);
        }

        public static final class ObjectWrapperProxy extends ProxyBase implements ObjectWrapper {
            ObjectWrapperProxy(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }
}
