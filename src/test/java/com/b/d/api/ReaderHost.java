/*
 * Builds, for every reader test, a TerminalStandIn attached over Bluetooth at MAC and the driver's
 * CommunicationImpl and ReaderEmvL1Impl. Proxy listeners push each callback, name first, into one
 * shared queue. A test makes a driver call, then takes its answer with next() or nextCall(). These
 * pump the main looper and poll the queue until an entry arrives or the rounds run out. detach
 * waits for the answer to its teardown call before closing the terminal.
 */
package com.b.d.api;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.chinaums.umsicc.api.listener.CommunicationListener;
import com.chinaums.umsicc.api.listener.EmvL1CmdListener;
import com.pos.sdk.util.ByteConverter;
import com.pos.terminal.standin.TerminalStandIn;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * The host app as the reader driver's tests play it: its API objects over the stand-in terminal's
 * Bluetooth socket, with listeners that note every callback in the order the main looper delivers it.
 */
abstract class ReaderHost {
    static final String MAC = "00:11:22:33:44:55";
    final TerminalStandIn terminal = new TerminalStandIn();
    final Application app = RuntimeEnvironment.getApplication();
    /** Each callback heard and not yet taken: its name, then its arguments. */
    private final List<Object[]> heard = new ArrayList<Object[]>();
    /** The arguments of the callback that next() returned last. */
    Object[] args;
    CommunicationImpl communication;
    ReaderEmvL1Impl reader;

    @Before
    public void attach() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        terminal.attachBluetooth(MAC);
        communication = new CommunicationImpl(app);
        reader = new ReaderEmvL1Impl(app);
        communication.a(recorder(CommunicationListener.class));
        reader.a(recorder(EmvL1CmdListener.class));
    }

    @After
    public void detach() throws Exception {
        communication.b();
        // Waits for the callback that answers b() so the terminal is closed only after that answer
        // or after the poll gives up.
        next();
        terminal.close();
    }

    /** Opens the link to the terminal and takes the callback that tells of it. */
    void connect() throws Exception {
        communication.a(MAC);
        next();
    }

    /** A host listener that notes each callback with its arguments. */
    <T> T recorder(Class<T> type) {
        return recorder(type, "");
    }

    /** A host listener that notes each callback with its arguments, after the name's prefix. */
    <T> T recorder(Class<T> type, String prefix) {
        // Every method of the listener interface is recorded under the lock on heard, since
        // callbacks may come from threads other than the test's. The handler returns null for
        // every method, which suits methods returning void or an object.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            synchronized (heard) {
                heard.add(new Object[]{prefix + method.getName(), args});
            }
            return null;
        }));
    }

    /** The next callback the host hears: its name, then its arguments; "nothing" when none comes. */
    Object[] nextCall() throws InterruptedException {
        // Up to 1500 rounds, each running the main looper's pending tasks and then sleeping 10 ms.
        // That gives a callback about 15 s of sleep time to arrive before "nothing" is returned.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (heard) {
                if (!heard.isEmpty()) {
                    Object[] call = heard.remove(0);
                    List<Object> flat = new ArrayList<Object>(Arrays.asList(call[0]));
                    // A callback without parameters arrives with a null args array, which adds no
                    // elements.
                    flat.addAll(call[1] == null ? new ArrayList<Object>() : Arrays.asList((Object[]) call[1]));
                    return flat.toArray();
                }
            }
            Thread.sleep(10);
        }
        return new Object[]{"nothing"};
    }

    /** The next callback as name[arguments] (a byte array argument in hex), keeping its arguments in args. */
    String next() throws InterruptedException {
        Object[] call = nextCall();
        // args keeps everything after the name; for "nothing" it is empty.
        args = Arrays.copyOfRange(call, 1, call.length);
        if (call[0].equals("nothing")) {
            return "nothing";
        }
        // Only the first argument is tested for byte[]. A byte array there is shown in hex alone
        // and later arguments are dropped. Otherwise all arguments go through Arrays.toString,
        // giving text such as onError[1, message].
        return call[0] + (args.length == 0 ? "()" : args[0] instanceof byte[]
                ? "[" + ByteConverter.toHexString((byte[]) args[0]) + "]" : Arrays.toString(args));
    }
}
