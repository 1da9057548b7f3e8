/*
 * Loops on a UsbConnection, reading bulk transfers from its endpoint and passing each non-empty
 * read to onData. The loop ends on thread interrupt or on any read error, and the connection is
 * always closed afterwards.
 */
package com.pos.terminal.usb;

        /**
 * 从数据总线读取数据
 */
class ReadTask implements Runnable {
    final UsbConnection connection;

    ReadTask(UsbConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    // A fresh 16 KiB buffer is used on each pass, so onData may keep the array it
                    // receives.
                    byte[] bytes = new byte[16 * 1024];
                    int count = connection.deviceConnection.bulkTransfer(connection.endpoint, bytes, bytes.length, 0);
                    if (count > 0) {
                        connection.onData(bytes, 0, count);
                        // An interrupt during this sleep is caught below, logged and ends the
                        // loop.
                        Thread.sleep(60);
                    }

                } catch (Exception e) {
                    connection.logger.error("read inputstream failed!", e);
                    break;
                }
            }
        } finally {
            try {
                connection.close();
            } catch (Exception e) {
                connection.logger.error("close connection failed!", e);
            }
        }
    }
}
