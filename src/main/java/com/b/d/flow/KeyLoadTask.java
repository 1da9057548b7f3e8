/*
 * Loads one key into the secure module, taking a different path for each key type. A master key is
 * encrypted with KeyCipher under a fixed key and loaded as a main key. Master-control data is
 * written as a device parameter. PIN, MAC and track keys are loaded as work keys, and the check
 * value the module returns is compared with the expected one. Every path reports success through
 * emvCmdHolder.onStop.
 */
package com.b.d.flow;

import android.util.Log;

import com.pos.driver.flow.packet.KeyCipher;
import com.ralritro.api.AppConstants;
import com.ralritro.pin.WorkKeyType;
import com.ralritro.pin.MainKeyType;
import com.ralritro.pin.SecureChannel;
import com.ralritro.api.response.CommandResponse;
import com.pos.sdk.util.ByteConverter;
import com.chinaums.umsicc.api.ReaderEmvL1;

class KeyLoadTask implements Runnable {
    private final int keyIndex;
    private final int keyGroup;
    private final String keyData;
    private final ReaderEmvL1.KeyType keyType;
    private final String expectedKcv;
    final ReaderDevice owner;

    KeyLoadTask(ReaderDevice owner, int keyIndex, int keyGroup, String keyData, ReaderEmvL1.KeyType keyType, String expectedKcv) {
        this.owner = owner;
        this.keyIndex = keyIndex;
        this.keyGroup = keyGroup;
        this.keyData = keyData;
        this.keyType = keyType;
        this.expectedKcv = expectedKcv;
    }

    public void run() {
        try {



            // keyData is hex, so a multiple of 16 characters is a whole number of 8-byte blocks;
            // 32 characters give 16 bytes. A null keyData throws and is reported as a load failure
            // with code 0.
            if (this.keyIndex < 0 || this.keyGroup < 0 || this.keyData.length() % 16 != 0) {
                this.owner.emvCmdHolder.onError(1, "接口参数错误");
                return;
            }
            SecureChannel secureChannel = (SecureChannel) this.owner.serviceManager.getModule(AppConstants.COMMON_PININPUT);
            if (this.keyType == ReaderEmvL1.KeyType.MASTER) {
                String defaultTimk = "TMK_PLACEHOLDER_";
                byte[] encrypted = KeyCipher.encrypt(defaultTimk.getBytes(), ByteConverter.hexToBytes(keyData));
                byte[] mainKey = new byte[16];
                // Only the first 16 bytes of the cipher output are kept, so the loaded main key is
                // always 16 bytes; a shorter output makes arraycopy throw.
                System.arraycopy(encrypted, 0, mainKey, 0, mainKey.length);
                Log.d("NewlandDevice", "主密钥索引：" + this.keyIndex);
                // The slot passed down is the caller's index plus 32, so index 0 lands in slot 32.
                byte[] data = secureChannel.loadMainKey(MainKeyType.ENCRYPT_TMK, 32 + this.keyIndex, mainKey);
                Log.d("trace", ByteConverter.toHexString(data));
                // Success is reported without checking the loadMainKey result.
                this.owner.emvCmdHolder.onStop();
            } else if (this.keyType == ReaderEmvL1.KeyType.MASTER_CONTROL) {
                CommandResponse response = ByteConverter.newCommandResponse();
                response.put(24372, ByteConverter.hexToBytes(keyData));
                this.owner.serviceManager.setParams(response);
                this.owner.emvCmdHolder.onStop();
            } else {
                WorkKeyType cryptoType = null;
                int keyRole = 2;
                String data = keyData;
                switch (keyType) {
                    case PIN: {
                        cryptoType = WorkKeyType.PININPUT;
                        keyRole = 17;
                        break;
                    }
                    case MAC: {
                        cryptoType = WorkKeyType.MAC;
                        keyRole = 19;
                        // A MAC key uses only its first 16 hex characters, that is 8 bytes, even
                        // when keyData is longer.
                        data = keyData.substring(0, 16);
                        break;
                    }
                    case TRACK: {
                        cryptoType = WorkKeyType.DATAENCRYPT;
                        keyRole = 18;
                        break;
                    }
                }

                byte[] workKey = ByteConverter.hexToBytes(data);
                byte[] kcv = secureChannel.loadWorkKey(cryptoType, 32 + this.keyIndex, keyRole, workKey);
                String kcvStr = this.owner.bytesToHex(kcv);

                Log.i("trace", "kcv" + kcvStr);
                // Only the first 8 hex characters (4 bytes) of the returned check value are
                // compared, and equals is case-sensitive, so expectedKcv must use the same letter
                // case as bytesToHex.
                if (kcvStr.substring(0, 8).equals(this.expectedKcv)) {
                    this.owner.emvCmdHolder.onStop();
                } else {
                    this.owner.emvCmdHolder.onError(0, "工作密钥kcv校验失败");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.owner.emvCmdHolder.onError(0, "密钥加载失败");
        }

    }
}
