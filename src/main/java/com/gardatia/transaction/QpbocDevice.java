/*
 * Runs a QPBOC authorisation as one timed device command: each authorise method first builds a
 * fresh QpbocData in the request field, then wraps it in a QpbocParam and returns the transaction
 * info from the QpbocResult. The builders differ in what they add. The base one sets index, amount
 * and the default tag list, the data one also sets raw data, and the options one adds qualifiers
 * and two texts on top of the data one. The default tag list is encoded once when the class loads,
 * from the tags annotated on EmvTransInfo.
 */
package com.gardatia.transaction;

import com.ralritro.api.AppConstants;
import com.pos.sdk.logging.Logger;
import com.pos.sdk.logging.LoggerFactory;
import com.pos.sdk.driver.device.emv.EmvTransInfo;
import com.pos.sdk.driver.device.emv.TransactionRequester;
import com.pos.api.util.HexFormatter;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;
import com.melnonex.device.command.emv.QpbocParam;
import com.pos.impl.command.emv.QpbocResult;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

public class QpbocDevice extends AbstractModule implements TransactionRequester {
    private static Logger LOG = LoggerFactory.getLogger(QpbocDevice.class);
    /**
     * Set once in the static block and handed to every request.
     */
    private static byte[] defaultTags;
    /**
     * Replaced on every authorise call, so it holds only the most recent request.
     */
    private QpbocData request;

    public QpbocDevice(AbstractDevice abstractDevice) {
        super(abstractDevice);
    }

    @Override
    public AppConstants getModuleType() {
        return AppConstants.COMMON_QPBOC;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public EmvTransInfo authorise(BigDecimal amount, long timeout, TimeUnit unit) {
        // authorise always uses index 0.
        buildBaseRequest(0, amount);
        QpbocParam qpbocParam = new QpbocParam(this.request);
        return ((QpbocResult) executeTimed(qpbocParam, timeout, unit)).getTransInfo();
    }

    @Override
    public EmvTransInfo authoriseWithIndex(int index, BigDecimal amount, long timeout, TimeUnit unit) {
        buildBaseRequest(index, amount);
        QpbocParam qpbocParam = new QpbocParam(this.request);
        return ((QpbocResult) executeTimed(qpbocParam, timeout, unit)).getTransInfo();
    }

    @Override
    public EmvTransInfo authoriseWithData(int index, BigDecimal amount, byte[] data, long timeout, TimeUnit unit) {
        // Same as authoriseWithIndex, except that the raw data is also set on the request.
        buildRequestWithData(index, amount, data);
        QpbocParam qpbocParam = new QpbocParam(this.request);
        return ((QpbocResult) executeTimed(qpbocParam, timeout, unit)).getTransInfo();
    }

    @Override
    public EmvTransInfo authoriseFull(int index, BigDecimal amount, byte[] data, long timeout, TimeUnit unit, String text1, String text2, boolean online) {
        buildRequestWithOptions(index, amount, data, text1, text2, online);
        QpbocParam qpbocParam = new QpbocParam(this.request);
        return ((QpbocResult) executeTimed(qpbocParam, timeout, unit)).getTransInfo();
    }

    private void buildBaseRequest(int index, BigDecimal amount) {
        this.request = new QpbocData();
        this.request.setTransactionKind(index);
        // The same index fills both transactionKind and flags.
        this.request.setFlags(index);

        // With a null amount none is set.
        if (amount != null) {
            String amountString = formatAmount(amount);
            this.request.setAmount(amountString);
        }

        this.request.setTags(defaultTags);
    }

    private void buildRequestWithOptions(int index, BigDecimal amount, byte[] data, String text1, String text2, boolean online) {
        // Builds the data request first, then adds qualifiers and texts to that same object.
        buildRequestWithData(index, amount, data);
        // Only when the flag is true are the fixed 4-byte qualifiers attached.
        if (online) {
            byte[] qualifiers = new byte[4];
            qualifiers[0] = 54;
            qualifiers[1] = -128;
            qualifiers[2] = 0;
            qualifiers[3] = -128;
            this.request.setQualifiers(qualifiers);
        }

        // text1 and text2 must be non-null; they are encoded with the platform default charset.
        this.request.write(EmvTransaction.TAG_TEXT1, text1.getBytes());
        this.request.write(EmvTransaction.TAG_TEXT2, text2.getBytes());
    }

    private void buildRequestWithData(int index, BigDecimal amount, byte[] data) {
        this.request = new QpbocData();
        this.request.setTransactionKind(index);
        this.request.setFlags(index);
        if (amount != null) {
            String amountString = formatAmount(amount);
            this.request.setAmount(amountString);
        }

        this.request.setTags(defaultTags);
        this.request.setData(data);
    }

    @Override
    public String getDescription() {
        return null;
    }

    private String formatAmount(BigDecimal amount) {
        // Rounds to cents, then scales to minor units: 12.345 becomes 12.35, then 1235.00, giving
        // "1235".
        BigDecimal hundred = amount.setScale(2, RoundingMode.HALF_UP);
        hundred = hundred.multiply(new BigDecimal("100"));
        BigInteger amountInt = hundred.toBigInteger();
        // At most twelve digits are allowed: 10000000000.00 scales to 1000000000000, which is
        // above 999999999999 and is rejected.
        if (amountInt.compareTo(BigInteger.valueOf(999999999999L)) > 0) {
            throw new IllegalArgumentException("amt out of range:" + amountInt);
        }
        return amountInt.toString();
    }

    static {
        // Runs once at class load; LOG is already set because its initializer comes earlier in the
        // source.
        defaultTags = EmvDevice.encodeTags(EmvTransInfo.collectAnnotatedTags(EmvTransInfo.class));
        LOG.debug("trans context:" + HexFormatter.format(defaultTags));
    }
}
