/*
 * Shared base for the module tests. Each test instance gets a fresh TerminalStandIn. connect
 * grants the Bluetooth permission, attaches the terminal at MAC, loads the factory by name, keeps
 * the device in the device field and casts the requested module to the caller's type. After each
 * test the device is disconnected if one was made, and the terminal is always closed. Subclasses
 * may assign device themselves and the same teardown still covers it.
 */
package com.ralritro.api;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Handler;

import com.b.connection.param.ConnectParam;
import com.pos.sdk.event.EventData;
import com.pos.sdk.event.HandlerBinder;
import com.pos.terminal.standin.TerminalStandIn;

import java.util.Collection;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/**
 * The device object as the module tests reach it: the factory loaded by its name, the device connected
 * over the stand-in terminal's Bluetooth socket and a module taken from it; disconnected after each test.
 */
public abstract class ModuleHost {
    protected static final String MAC = "00:11:22:33:44:55";
    /** A binder that lets the device's events go unheard. */
    protected static final HandlerBinder UNHEARD = new HandlerBinder() {
        public Handler getHandler() {
            // A null handler; bind below ignores the handler it is given.
            return null;
        }

        public void bind(EventData event, Handler handler) {
        }
    };
    protected final TerminalStandIn terminal = new TerminalStandIn();
    protected DeviceManager device;

    /** A binder that adds each event it is handed to the events. */
    protected static <T extends EventData> HandlerBinder<T> into(final Collection<? super T> events) {
        return new HandlerBinder<T>() {
            public Handler getHandler() {
                return null;
            }

            // Each event is added on the thread that delivers it, so tests that poll from another
            // thread pass in a blocking queue.
            public void bind(T event, Handler handler) {
                events.add(event);
            }
        };
    }

    /** Connects the device, its events going to the binder (or nowhere, when null), and gives the module. */
    @SuppressWarnings("unchecked")
    protected <T> T connect(AppConstants module, HandlerBinder binder) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        terminal.attachBluetooth(MAC);
        device = ((DeviceFactory) Class.forName("com.melnonex.device.ServiceFactory").newInstance())
                .createDevice(app, new ConnectParam(MAC), binder);
        // The unchecked cast is to whatever type the caller assigns to, so a wrong module type
        // fails there with a ClassCastException.
        return (T) device.getModule(module);
    }

    @After
    public void disconnect() {
        // device stays null when a test fails before any connect, so there is nothing to
        // disconnect.
        if (device != null) {
            device.disconnect();
        }
        // The terminal is closed even when no device was connected.
        terminal.close();
    }
}
