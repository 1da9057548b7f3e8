// Stand-in for the card terminal (test scope): it plays the device at the other end of Robolectric's
// Bluetooth socket or USB connection. It reads request frames, checks LEN, ETX and LRC, decodes each
// request with the library's own codec and answers from a handler per request class.
package com.pos.terminal.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.IUsbSerialReader;
import android.os.Parcelable;

import com.melnonex.device.command.CommandRequest;
import com.melnonex.device.command.system.BatteryInfo;
import com.melnonex.device.command.system.SetParamsRequest;
import com.melnonex.device.command.system.BatteryInfoRequest;
import com.melnonex.device.command.system.TagListRequest;
import com.melnonex.device.command.system.TagListResponse;
import com.pos.sdk.util.ByteConverter;
import com.ralritro.api.response.CommandResponse;
import com.velraria.protocol.ReflectiveCodec;
import com.velraria.protocol.request.CommandCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import sun.reflect.ReflectionFactory;

public class TerminalStandIn implements AutoCloseable {
    /** Status of a final reply, of a progress reply and of a device timeout. */
    public static final String OK = "00";
    public static final String PROGRESS = "08";
    public static final String DEVICE_TIMEOUT = "07";
    /** Status of a request the terminal could not carry out: its handler failed. */
    public static final String FAILED = "98";

    /** What a handler returns to leave a request unanswered. */
    public static final Object NO_ANSWER = new Object();

    /** Answers one decoded request with a reply object (sent with status "00") or a {@link Reply}. */
    public interface Handler<T> {
        Object handle(T request) throws Exception;
    }

    /** A reply with its own status: several frames (progress first) or an error code. */
    public static final class Reply {
        final List<Object[]> frames = new ArrayList<Object[]>();

        public Reply then(String status, Object body) {
            frames.add(new Object[]{status, body});
            return this;
        }
    }

    public static Reply status(String status) {
        return new Reply().then(status, null);
    }

    /** A reply worked out on its own thread, so that the terminal goes on serving (a wait for a key or a card). */
    public static final class Later {
        final java.util.concurrent.Callable<Object> work;

        Later(java.util.concurrent.Callable<Object> work) {
            this.work = work;
        }
    }

    public static Later later(java.util.concurrent.Callable<Object> work) {
        return new Later(work);
    }

    static volatile TerminalStandIn usbTerminal;

    private final ReflectiveCodec codec = new ReflectiveCodec();
    private final Map<Integer, Class<?>> requestClasses = new HashMap<Integer, Class<?>>();
    private final Map<Class<?>, Handler> handlers = new HashMap<Class<?>, Handler>();
    /** Every request frame received, as sent by the library. */
    public final List<byte[]> frames = Collections.synchronizedList(new ArrayList<byte[]>());
    final BlockingQueue<byte[]> usbReplies = new LinkedBlockingQueue<byte[]>();
    private volatile boolean corruptLrc;
    private volatile int held;
    private final List<byte[]> heldReplies = new ArrayList<byte[]>();
    private volatile boolean closed;
    private InputStream requests;
    private OutputStream replies;
    private Thread thread;
    /**
     * Reply frames go out on one long-lived thread: a pipe's reader fails once the thread that
     * wrote to it last has ended, as a later() reply's thread does.
     */
    private final BlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<byte[]>();
    private Thread writer;

    /** The terminal's parameters, written and read by tag. */
    public final CommandResponse parameters = new CommandResponse();
    /** Battery level in percent, and whether the terminal charges and has USB power (0 or 1). */
    public volatile String batteryLevel = "80";
    public volatile int charging;
    public volatile int usbPowered;
    /** Keys pressed on the terminal's keypad, in order, not yet read. */
    public final BlockingDeque<Character> keys = new LinkedBlockingDeque<Character>();
    /** How often the library told the terminal to abandon what it does: a wait that sees it change ends. */
    public final AtomicInteger abandons = new AtomicInteger();
    /** The serial of the request that a later() reply's work answers, on that work's thread. */
    private final ThreadLocal<Byte> workSerial = new ThreadLocal<Byte>();
    /** The abandon count when that request arrived, on that work's thread. */
    private final ThreadLocal<Integer> workAborts = new ThreadLocal<Integer>();

    /** The terminal's parts, each answering its own commands from its own state. */
    public final DisplayTerminal display = new DisplayTerminal(this);
    public final SystemTerminal system = new SystemTerminal(this);
    public final StoreTerminal store = new StoreTerminal(this);
    public final CardTerminal cards = new CardTerminal(this);
    public final EmvTerminal emv = new EmvTerminal(this);
    public final PinPadTerminal pinPad = new PinPadTerminal(this);
    public final PrinterTerminal printer = new PrinterTerminal(this);

    /** A terminal that answers the device-level requests from its own state. */
    public TerminalStandIn() {
        on(CommandRequest.class, request -> {
            abandons.incrementAndGet();
            return status(OK);
        });
        on(BatteryInfoRequest.class, request -> message(BatteryInfo.class, batteryLevel, charging, usbPowered));
        on(SetParamsRequest.class, request -> {
            parameters.unpack(TerminalStandIn.<byte[]>field(request, "tlv"));
            return status(OK);
        });
        on(TagListRequest.class, request -> {
            byte[] tags = field(request, "encoded");
            CommandResponse values = new CommandResponse();
            for (int i = 0; i < tags.length; i += 3) {
                int tag = ByteConverter.bytesToInt(tags, i, 3, true);
                values.put(tag, parameters.getValue(tag));
            }
            return message(TagListResponse.class, values);
        });
    }

    /** Answers requests of the class with the handler. */
    public <T> TerminalStandIn on(Class<T> requestClass, Handler<? super T> handler) {
        requestClasses.put(requestClass.getAnnotation(CommandCode.class).value(), requestClass);
        handlers.put(requestClass, handler);
        return this;
    }

    /** Presses the keys on the terminal's keypad. */
    public void press(String pressed) {
        for (char key : pressed.toCharArray()) {
            keys.add(key);
        }
    }

    /** The next key pressed within the time, or 0. */
    public char nextKey(long millis) throws InterruptedException {
        Character key = keys.poll(millis, TimeUnit.MILLISECONDS);
        return key == null ? 0 : key;
    }

    /**
     * The next key pressed within the time for an entry begun at the abandon count given, or 0 as
     * soon as the library abandons it: a key taken after that is handed back for the next entry.
     */
    public char nextKey(long millis, int aborts) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (abandons.get() == aborts) {
            long wait = Math.max(0, Math.min(20, until - System.currentTimeMillis()));
            Character key = keys.poll(wait, TimeUnit.MILLISECONDS);
            if (key != null && abandons.get() != aborts) {
                keys.addFirst(key);
            } else if (key != null) {
                return key;
            } else if (System.currentTimeMillis() >= until) {
                break;
            }
        }
        return 0;
    }

    /** The next n reply frames are held back, then sent in reverse order. */
    public void holdReplies(int n) {
        held = n;
    }

    /** The next reply frame goes out with a wrong LRC. */
    public void corruptNextLrc() {
        corruptLrc = true;
    }

    /** Plays the device behind the Bluetooth socket that Robolectric hands every caller. */
    public TerminalStandIn attachBluetooth(String mac) throws IOException {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        return start(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
    }

    /**
     * Plugs a USB terminal (one interface, bulk IN and OUT endpoints) into the UsbManager; needs
     * {@link ShadowTerminalUsbConnection} among the test's shadows.
     */
    public TerminalStandIn attachUsb(UsbManager manager) {
        UsbInterface usbInterface = new UsbInterface(0, 0, "terminal", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        usbInterface.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "terminal", 0, 100);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x0001, 0, 0, 0, "stand-in",
                "terminal", "1.0", new UsbConfiguration[]{configuration}, "0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        usbTerminal = this;
        return this;
    }

    /** Starts serving once the library has opened the USB connection. */
    public void serveUsb(InputStream outgoing) {
        start(outgoing, new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) {
                byte[] chunk = new byte[len];
                System.arraycopy(b, off, chunk, 0, len);
                usbReplies.add(chunk);
            }
        });
    }

    private TerminalStandIn start(InputStream requests, OutputStream replies) {
        this.requests = requests;
        this.replies = replies;
        thread = new Thread("terminal-stand-in") {
            @Override
            public void run() {
                serve();
            }
        };
        thread.setDaemon(true);
        thread.start();
        writer = new Thread("terminal-stand-in-writer") {
            @Override
            public void run() {
                try {
                    while (!closed) {
                        replies.write(outgoing.take());
                        replies.flush();
                    }
                } catch (InterruptedException | IOException e) {
                    // closed
                }
            }
        };
        writer.setDaemon(true);
        writer.start();
        return this;
    }

    private void serve() {
        while (!closed) {
            try {
                if (read(1)[0] != 0x02) {
                    continue;
                }
                byte[] len = read(2);
                int length = Integer.parseInt(ByteConverter.toHexString(len));
                byte[] rest = read(length + 2);
                byte[] frame = ByteConverter.concat(ByteConverter.concat(new byte[]{0x02}, len), rest);
                frames.add(frame);
                if (rest[length] != 0x03 || lrc(frame, 1, frame.length - 1) != rest[length + 1]) {
                    continue;
                }
                answer(ByteConverter.bytesToInt(rest, 0, 2, true), rest[3],
                        java.util.Arrays.copyOfRange(rest, 4, length));
            } catch (IOException e) {
                // A pipe whose last writer thread has ended reports broken until the next write.
                sleep();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void answer(int code, final byte serial, byte[] body) throws Exception {
        final int aborts = abandons.get();
        Class<?> type = requestClasses.get(code);
        if (type == null) {
            send(serial, "99", new byte[0]);
            return;
        }
        final Object request = instantiate(type);
        codec.decodeInto(request, body);
        final Object reply = attempt(() -> handlers.get(type).handle(request));
        if (reply instanceof Later) {
            Thread worker = new Thread("terminal-stand-in-work") {
                @Override
                public void run() {
                    try {
                        workSerial.set(serial);
                        workAborts.set(aborts);
                        reply(serial, attempt(((Later) reply).work));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            worker.setDaemon(true);
            worker.start();
        } else {
            reply(serial, reply);
        }
    }

    /** What the work answers, or the status FAILED at once when it throws. */
    private static Object attempt(java.util.concurrent.Callable<Object> work) {
        try {
            return work.call();
        } catch (Exception e) {
            e.printStackTrace();
            return status(FAILED);
        }
    }

    /** The abandon count when the request that the calling later() work answers arrived. */
    public int arrivalAborts() {
        return workAborts.get();
    }

    /** Sends a progress reply ("08") for the request that the calling later() work answers. */
    public void progress(Object body) throws Exception {
        send(workSerial.get(), PROGRESS, codec.encode(body));
    }

    private void reply(byte serial, Object reply) throws Exception {
        if (reply == NO_ANSWER) {
            return;
        }
        if (!(reply instanceof Reply)) {
            reply = new Reply().then(OK, reply);
        }
        for (Object[] frame : ((Reply) reply).frames) {
            send(serial, (String) frame[0], frame[1] == null ? new byte[0] : codec.encode(frame[1]));
        }
    }

    private synchronized void send(byte serial, String status, byte[] body) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] data = ByteConverter.concat(status.getBytes("ISO-8859-1"), body);
        out.write(0x02);
        out.write(ByteConverter.intToBcd(4 + data.length, 4, true));
        out.write(new byte[]{0x00, 0x00, '/', (byte) (serial + 1)});
        out.write(data);
        out.write(0x03);
        byte[] frame = out.toByteArray();
        byte lrc = lrc(frame, 1, frame.length);
        if (corruptLrc) {
            corruptLrc = false;
            lrc ^= 0x55;
        }
        heldReplies.add(0, ByteConverter.concat(frame, new byte[]{lrc}));
        if (heldReplies.size() < held) {
            return;
        }
        held = 0;
        outgoing.addAll(heldReplies);
        heldReplies.clear();
    }

    private static byte lrc(byte[] data, int from, int to) {
        byte lrc = 0;
        for (int i = from; i < to; i++) {
            lrc ^= data[i];
        }
        return lrc;
    }

    private byte[] read(int n) throws IOException {
        byte[] buffer = new byte[n];
        int offset = 0;
        while (offset < n) {
            int count = requests.read(buffer, offset, n - offset);
            if (count < 0) {
                throw new IOException("end of stream");
            }
            offset += count;
        }
        return buffer;
    }

    /**
     * A reply (or any message) of the type with its data fields set in the order the codec writes
     * them: superclass fields first, each class in declaration order.
     */
    public static <T> T message(Class<T> type, Object... values) throws Exception {
        T message = type.cast(instantiate(type));
        List<java.lang.reflect.Field> fields = new ArrayList<java.lang.reflect.Field>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            List<java.lang.reflect.Field> own = new ArrayList<java.lang.reflect.Field>();
            for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!java.lang.reflect.Modifier.isStatic(modifiers) && !java.lang.reflect.Modifier.isFinal(modifiers)
                        && !java.lang.reflect.Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    own.add(field);
                }
            }
            fields.addAll(0, own);
        }
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setAccessible(true);
            fields.get(i).set(message, values[i]);
        }
        return message;
    }

    /** The value of a request's field. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object message, String name) throws Exception {
        for (Class<?> c = message.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(message);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    private static Object instantiate(Class<?> type) throws Exception {
        Constructor<?> constructor = ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(type, Object.class.getDeclaredConstructor());
        return constructor.newInstance();
    }

    private static void sleep() {
        try {
            TimeUnit.MILLISECONDS.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        closed = true;
        if (thread != null) {
            thread.interrupt();
            writer.interrupt();
        }
        if (usbTerminal == this) {
            usbTerminal = null;
        }
    }
}
