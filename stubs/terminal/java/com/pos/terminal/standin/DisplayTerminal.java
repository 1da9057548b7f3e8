// Part of the terminal stand-in (test scope): the display, keypad and buzzer.
package com.pos.terminal.standin;

import static com.pos.terminal.standin.TerminalStandIn.OK;
import static com.pos.terminal.standin.TerminalStandIn.field;
import static com.pos.terminal.standin.TerminalStandIn.later;
import static com.pos.terminal.standin.TerminalStandIn.message;
import static com.pos.terminal.standin.TerminalStandIn.status;

import com.melnonex.device.command.general.BuzzerRequest;
import com.pos.sdk.util.ByteConverter;
import com.ralritro.impl.command.keyboard.KeyboardInputCommand;
import com.ralritro.impl.command.keyboard.KeyboardInputResult;
import com.ralritro.impl.command.keyboard.PollStateCommand;
import com.ralritro.impl.command.keyboard.PollStateResult;
import com.ralritro.impl.command.lcd.BeepCommand;
import com.ralritro.impl.command.lcd.ClearCommand;
import com.ralritro.impl.command.lcd.GetInputCommand;
import com.ralritro.impl.command.lcd.GetInputResult;
import com.ralritro.impl.command.lcd.GetStatusCommand;
import com.ralritro.impl.command.lcd.GetStatusResult;
import com.ralritro.impl.command.lcd.GetTextCommand;
import com.ralritro.impl.command.lcd.GetTextResult;
import com.ralritro.impl.command.lcd.SelectMenuCommand;
import com.ralritro.impl.command.lcd.SelectMenuResult;
import com.ralritro.impl.command.lcd.SetColorCommand;
import com.ralritro.impl.command.lcd.SetVisibleCommand;
import com.ralritro.impl.command.lcd.ShowKeyEventCommand;
import com.ralritro.impl.command.lcd.ShowMessageCommand;
import com.ralritro.impl.command.lcd.ShowMessageWithTimeoutCommand;
import com.ralritro.impl.command.lcd.ShowPageCommand;
import com.ralritro.impl.command.lcd.ShowPromptCommand;
import com.ralritro.impl.command.lcd.ShowSoundEventCommand;
import com.ralritro.impl.command.lcd.ShowTextCommand;
import com.ralritro.impl.command.lcd.ShowTimeEventCommand;

import java.util.ArrayList;
import java.util.List;

public class DisplayTerminal {
    /** The keys that end an input: Enter, and Cancel. */
    public static final char ENTER = 13;
    public static final char CANCEL = 27;
    /** How long the terminal waits for keys when the request names no time. */
    private static final long INPUT_MILLIS = 60000;

    private final TerminalStandIn terminal;
    private volatile String text = "";
    /** When the shown text goes away (a timed message), or 0. */
    private volatile long textUntil;
    /** The stored screen shown, whether the display is on, its three colours, the key and the seconds shown. */
    public volatile int page;
    public volatile boolean visible = true;
    public final int[] colors = new int[3];
    public volatile byte shownKey;
    public volatile int shownSeconds;
    /** How often the buzzer sounded, and for how many milliseconds in all. */
    public volatile int beeps;
    public volatile int beepMillis;

    DisplayTerminal(TerminalStandIn terminal) {
        this.terminal = terminal;
        terminal.on(ClearCommand.class, request -> show("", 0));
        terminal.on(ShowMessageCommand.class, request -> show(field(request, "message"), 0));
        terminal.on(ShowTextCommand.class, request -> show(field(request, "text"), 0));
        terminal.on(ShowPromptCommand.class, request -> show(field(request, "text"), 0));
        terminal.on(ShowMessageWithTimeoutCommand.class,
                request -> show(field(request, "message"), TerminalStandIn.<Integer>field(request, "timeout")));
        terminal.on(ShowPageCommand.class, request -> {
            page = field(request, "page");
            return show("", 0);
        });
        terminal.on(GetTextCommand.class, request -> message(GetTextResult.class, shownText()));
        terminal.on(GetStatusCommand.class, request -> message(GetStatusResult.class, visible));
        terminal.on(SetVisibleCommand.class, request -> {
            visible = field(request, "visible");
            return status(OK);
        });
        terminal.on(SetColorCommand.class, request -> {
            colors[TerminalStandIn.<Byte>field(request, "slot")] = field(request, "color");
            return status(OK);
        });
        terminal.on(ShowKeyEventCommand.class, request -> {
            shownKey = field(request, "key");
            return status(OK);
        });
        terminal.on(ShowTimeEventCommand.class, request -> {
            shownSeconds = field(request, "seconds");
            return status(OK);
        });
        terminal.on(BeepCommand.class, request -> beep(1, 0));
        terminal.on(ShowSoundEventCommand.class, request -> beep(1, field(request, "duration")));
        // The buzzer: count, tone, milliseconds on and off, each 2 bytes.
        terminal.on(BuzzerRequest.class, request -> beep(number(request, "volume"), number(request, "duration")));
        terminal.on(GetInputCommand.class, request -> later(() -> message(GetInputResult.class, input(INPUT_MILLIS, 0))));
        terminal.on(SelectMenuCommand.class, request -> later(() -> selectMenu(request)));
        terminal.on(PollStateCommand.class, request -> later(() -> message(PollStateResult.class,
                (int) terminal.nextKey(TerminalStandIn.<Integer>field(request, "timeout")))));
        terminal.on(KeyboardInputCommand.class, request -> later(() -> keyboardInput(request)));
    }

    /** What the display shows now. */
    public String shownText() {
        return textUntil != 0 && System.currentTimeMillis() > textUntil ? "" : text;
    }

    private TerminalStandIn.Reply show(String shown, int seconds) {
        text = shown == null ? "" : shown;
        textUntil = seconds > 0 ? System.currentTimeMillis() + seconds * 1000L : 0;
        return status(OK);
    }

    private TerminalStandIn.Reply beep(int times, int millis) {
        beeps += times;
        beepMillis += times * millis;
        return status(OK);
    }

    private static int number(Object request, String name) throws Exception {
        return ByteConverter.bytesToInt(TerminalStandIn.<byte[]>field(request, name), 0, 2, true);
    }

    /** The keys pressed up to Enter (or up to the length, when not 0); null when cancelled, abandoned or timed out. */
    private String input(long millis, int length) throws InterruptedException {
        int aborts = terminal.arrivalAborts();
        StringBuilder typed = new StringBuilder();
        long until = System.currentTimeMillis() + millis;
        while (length == 0 || typed.length() < length) {
            char key = terminal.nextKey(Math.max(1, until - System.currentTimeMillis()), aborts);
            if (key == 0 || key == CANCEL) {
                return null;
            }
            if (key == ENTER) {
                break;
            }
            typed.append(key);
            show(typed.toString(), 0);
        }
        return typed.toString();
    }

    /** A PIN, data, text or card number typed on the keypad, in the reply field of its operation; status 6 for nothing. */
    private Object keyboardInput(KeyboardInputCommand request) throws Exception {
        show(field(request, "prompt"), 0);
        String typed = input(TerminalStandIn.<Integer>field(request, "timeout"), field(request, "length"));
        if (typed == null) {
            return message(KeyboardInputResult.class, 6, null, null, null);
        }
        byte[][] data = new byte[3][];
        int operation = field(request, "operation");
        data[Math.min(operation, 3) - 1] = typed.getBytes("GBK");
        return message(KeyboardInputResult.class, 0, data[0], data[1], data[2]);
    }

    /**
     * Shows the menu's title and lets the user pick: a digit key chooses that entry of the level
     * shown, and an entry with children opens them. Cancel or the timeout chooses nothing.
     */
    private Object selectMenu(SelectMenuCommand request) throws Exception {
        byte[] entries = field(request, "entries");
        List<Integer> depths = new ArrayList<Integer>();
        for (int i = 0; i < entries.length; i += 3 + ByteConverter.bytesToInt(entries, i + 1, 2, true)) {
            depths.add((int) entries[i]);
        }
        show(field(request, "title"), 0);
        long until = System.currentTimeMillis() + TerminalStandIn.<Integer>field(request, "timeout");
        List<Integer> level = children(depths, -1);
        while (true) {
            char key = terminal.nextKey(Math.max(1, until - System.currentTimeMillis()));
            if (key < '1' || key >= '1' + level.size()) {
                return message(SelectMenuResult.class, true, 0);
            }
            int chosen = level.get(key - '1');
            level = children(depths, chosen);
            if (level.isEmpty()) {
                return message(SelectMenuResult.class, false, chosen);
            }
        }
    }

    private static List<Integer> children(List<Integer> depths, int parent) {
        int depth = parent < 0 ? 1 : depths.get(parent) + 1;
        List<Integer> children = new ArrayList<Integer>();
        for (int i = parent + 1; i < depths.size() && depths.get(i) >= depth; i++) {
            if (depths.get(i) == depth) {
                children.add(i);
            }
        }
        return children;
    }
}
