/*
 * Builds the terminal verification packet. The root key is a 16-character trade serial from the
 * current time. The value of parameter tag 24372 is encrypted under it with KeyCipher, and the
 * first 16 bytes of that result become the key that encrypts the space-padded device model into a
 * 24-byte check code. Model, serial number, check code, trade serial and an XOR checksum are laid
 * into a space-filled 99-byte body behind a two-byte length.
 */
package com.b.d.flow;

import com.ralritro.api.AppConstants;
import com.ralritro.api.DeviceManager;
import com.ralritro.pin.SecureChannel;
import com.ralritro.info.DeviceInfo;
import com.ralritro.info.SecurityController;
import com.pos.sdk.util.ByteConverter;
import com.pos.driver.flow.packet.KeyCipher;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * 构建含硬件型号、硬件序列号和密钥验证码的请求包
 */
public class VerificationDataBuilder {
	
	private static VerificationDataBuilder instance;
	private static final byte[] PAD_BYTES = new byte[] { 0x61, 0x61, 0x61, 0x61, 0x61, 0x61, 0x61, 0x61 };

	private VerificationDataBuilder(){}
	
	/**
	 * Creates the instance on the first call and returns the same one afterwards. The builder
	 * holds no per-call state.
	 */
	public static VerificationDataBuilder getInstance() {
		if(instance == null) {
			instance = new VerificationDataBuilder();
		}
		return instance;
	}
	
	/**
	 * 构建请求包
	 */
	public byte[] buildPacket(DeviceManager deviceManager, int keyIndex) {
		try {
			SecureChannel secureChannel = (SecureChannel) deviceManager.getModule(AppConstants.COMMON_PININPUT);
			/**
			 * 根据交易流水，生成root key
			 */
			String tradeSerial = createTradeSerial();
			// The serial is 14 digits of yyyyMMddHHmmss plus "90", 16 ASCII bytes, which fill the
			// 16-byte trade-serial field exactly.
			byte[] rootKey = tradeSerial.getBytes();
			
			byte[] encryptSecureKey = deviceManager.getParams(new int[] { 24372 }).getValue(24372);
			
			// KeyCipher must return at least 16 bytes, or the copy below throws.
			byte[] secureKey = KeyCipher.encrypt(encryptSecureKey, rootKey);
			byte[] keyBytes = new byte[16];
			System.arraycopy(secureKey, 0, keyBytes, 0, keyBytes.length); // 取前16位为真正密钥
			DeviceInfo info = ((SecurityController) deviceManager.getModule(AppConstants.COMMON_SECURITY)).getDeviceInfo();
			byte[] sn = info.getSerialNumber().getBytes("GBK");
			byte[] productId = (info.getProductId());
			System.out.println(info.getProductId());
			
			//硬件型号
			byte[] deviceModel=ReaderDevice.getDeviceModelName(productId).getBytes();
			
			// Pads the model with spaces to 24 bytes, so the input to encrypt has a fixed length
			// whatever the model name.
			byte[] checkBuf = ByteConverter.pad(deviceModel, 24, (byte) 0x20);
			
			byte[] newCheckCode = KeyCipher.encrypt(keyBytes, checkBuf);
			byte[] checkCode = new byte[24];
			// KeyCipher must return at least 24 bytes here, or arraycopy throws.
			System.arraycopy(newCheckCode, 0, checkCode, 0, checkCode.length);

			/**
			 * 	  请求包组建方法（不足部分补空格）
			 * [20B] 硬件型号
			 * [38B] 硬件序列号
			 * [24B] 密钥验证码（使用密钥加密补齐到24字节的硬件型号）
			 * [16B] 交易流水
			 * [1B]  检验码（交易流水逐字节异或）
			 * 包前加两字节长度
			 */
			byte[] packet = new byte[99];
			// Filling with spaces first makes every shorter field space-padded without extra work.
			Arrays.fill(packet, (byte) 0x20);
			int startPos = 0;
			// Model and serial number must fit in 20 and 38 bytes; shorter values keep the space
			// fill after them.
			System.arraycopy(deviceModel, 0, packet, startPos, deviceModel.length);
			startPos += 20;
			System.arraycopy(sn, 0, packet, startPos, sn.length);
			startPos += 38;
			System.arraycopy(checkCode, 0, packet, startPos, checkCode.length);
			startPos += 24;
			// Offsets: model at 0, serial number at 20, check code at 58, trade serial at 82 to
			// 97, and byte 98 holds the checksum.
			System.arraycopy(rootKey, 0, packet, startPos, rootKey.length);
			
			// Big-endian length of the 99-byte body, so the returned array is 101 bytes.
			byte[] lenBytes = new byte[] { 0x00, 0x63 };
			packet[packet.length - 1] = xorChecksum(rootKey);
			return ByteConverter.concat(lenBytes,packet);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * 按照指定格式生成交易流水
	 */
	private String createTradeSerial() {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String base = format.format(new Date());
		return base + "90";
	}
	
	/**
	 * 对数据逐字节进行异或，得到检验码
	 */
	private byte xorChecksum(byte[] bytes) {
		// Starts from the first byte rather than zero, which gives the plain XOR of all bytes,
		// except that an empty array returns -1. Example: 0x31, 0x32, 0x33 give 0x31^0x32 = 0x03,
		// then 0x03^0x33 = 0x30.
		byte checksum = -1;
		int firstByte = 1;
		for (byte data : bytes) {
			if (firstByte == 1) {
				checksum = data;
				firstByte = 0;
			} else {
				checksum ^= data;
			}
		}
		return checksum;
	}

	// 不声明受检异常，原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable leaves unchanged. The
		// RuntimeException return type only lets callers write throw sneakyThrow(...) so the
		// compiler sees the method end.
		throw (T) thrown;
	}

}
