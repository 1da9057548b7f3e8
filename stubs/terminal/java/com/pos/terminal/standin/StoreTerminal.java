// Part of the terminal stand-in (test scope): the named-file record store.
package com.pos.terminal.standin;

import static com.pos.terminal.standin.TerminalStandIn.OK;
import static com.pos.terminal.standin.TerminalStandIn.field;
import static com.pos.terminal.standin.TerminalStandIn.message;
import static com.pos.terminal.standin.TerminalStandIn.status;

import com.ralritro.impl.command.store.ReadFileRecordRequest;
import com.ralritro.impl.command.store.ReadFileRecordResponse;
import com.ralritro.impl.command.store.UpdateRecordRequest;
import com.ralritro.impl.command.store.UpdateRecordResponse;
import com.ralritro.impl.command.store.RecordCountRequest;
import com.ralritro.impl.command.store.RecordCountResponse;
import com.ralritro.impl.command.store.AppendRecordRequest;
import com.ralritro.impl.command.store.AppendRecordResponse;
import com.ralritro.impl.command.store.CreateFileRequest;
import com.ralritro.key.WriteResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StoreTerminal {
    /**
     * The status of a missing file, and of a missing record in a file that is there: the swipe
     * driver rebuilds its file on 06, and both drivers take any other failure as no such record.
     */
    public static final String NOT_FOUND = "06";
    public static final String NO_RECORD = "05";

    /** A record file: its record length, where a record's key and sub-key lie, and its records. */
    public static final class RecordFile {
        final int recordLength;
        final int keyOffset;
        final int keyLength;
        final int subKeyOffset;
        final int subKeyLength;
        public final List<byte[]> records = new ArrayList<byte[]>();

        RecordFile(int recordLength, int keyOffset, int keyLength, int subKeyOffset, int subKeyLength) {
            this.recordLength = recordLength;
            this.keyOffset = keyOffset;
            this.keyLength = keyLength;
            this.subKeyOffset = subKeyOffset;
            this.subKeyLength = subKeyLength;
        }

        /** The number of the record with the key (and the sub-key, when not empty), or -1. */
        int find(byte[] key, byte[] subKey) {
            for (int i = 0; i < records.size(); i++) {
                byte[] record = records.get(i);
                if (Arrays.equals(part(record, keyOffset, keyLength), key)
                        && (subKey.length == 0 || Arrays.equals(part(record, subKeyOffset, subKeyLength), subKey))) {
                    return i;
                }
            }
            return -1;
        }

        private static byte[] part(byte[] record, int offset, int length) {
            return Arrays.copyOfRange(record, Math.min(offset, record.length), Math.min(offset + length, record.length));
        }
    }

    private final TerminalStandIn terminal;
    /** The record files by name. */
    public final Map<String, RecordFile> files = new ConcurrentHashMap<String, RecordFile>();

    StoreTerminal(TerminalStandIn terminal) {
        this.terminal = terminal;
        // Creates the file, or empties it when it exists.
        terminal.on(CreateFileRequest.class, request -> {
            files.put(field(request, "name"), new RecordFile(field(request, "recordLength"), field(request, "keyOffset"),
                    field(request, "keyLength"), field(request, "subKeyOffset"), field(request, "subKeyLength")));
            return status(OK);
        });
        terminal.on(RecordCountRequest.class, request -> {
            RecordFile file = files.get(TerminalStandIn.<String>field(request, "name"));
            return file == null ? status(NOT_FOUND) : message(RecordCountResponse.class, file.records.size());
        });
        terminal.on(AppendRecordRequest.class, request -> {
            RecordFile file = files.get(TerminalStandIn.<String>field(request, "name"));
            byte[] data = field(request, "data");
            if (file == null) {
                return status(NOT_FOUND);
            }
            if (data.length > file.recordLength) {
                return message(AppendRecordResponse.class, WriteResult.RECORD_TOO_LONG);
            }
            file.records.add(data);
            return message(AppendRecordResponse.class, WriteResult.SUCCESS);
        });
        terminal.on(UpdateRecordRequest.class, request -> {
            RecordFile file = files.get(TerminalStandIn.<String>field(request, "name"));
            int found = file == null ? -1 : find(file, request);
            byte[] data = field(request, "data");
            if (found < 0) {
                return status(file == null ? NOT_FOUND : NO_RECORD);
            }
            if (data.length > file.recordLength) {
                return message(UpdateRecordResponse.class, WriteResult.RECORD_TOO_LONG);
            }
            file.records.set(found, data);
            return message(UpdateRecordResponse.class, WriteResult.SUCCESS);
        });
        terminal.on(ReadFileRecordRequest.class, request -> {
            RecordFile file = files.get(TerminalStandIn.<String>field(request, "name"));
            int found = file == null ? -1 : find(file, request);
            return found < 0 ? status(file == null ? NOT_FOUND : NO_RECORD)
                    : message(ReadFileRecordResponse.class, file.records.get(found));
        });
    }

    /** The record a request names: by number (from 1), or with number 0 by key and sub-key; -1 when there is none. */
    private static int find(RecordFile file, Object request) throws Exception {
        int index = field(request, "index");
        if (index > 0) {
            return index <= file.records.size() ? index - 1 : -1;
        }
        return file.find(TerminalStandIn.<byte[]>field(request, "key"), TerminalStandIn.<byte[]>field(request, "subKey"));
    }
}
