/*
 * Non-instantiable holder of the two-byte model PIDs; compare them with Arrays.equals, since == on
 * arrays tests identity.
 */
package com.pos.api.constant;

/**
 * Device constants.
 */
public final class DeviceConstants {
    /**
     * PID of the ME30 model (2 bytes), the same code the reader driver's model table gives it.
     */
    public static final byte[] ME30_PID = {0x00, 0x30};

    /**
     * PID of the ME31 model (2 bytes).
     */
    public static final byte[] ME31_PID = {0x00, 0x31};

    private DeviceConstants() {
    }
}
