/*
 * Wraps a Transport as a device and exposes its hardware modules by AppConstants key, alongside
 * system commands sent through the inherited execute method. The constructor passes the channel to
 * the superclass, keeps it for open, then registers one handler per module, each built with this
 * provider. getTypes and getModule read that module map, while getDeviceIds and getDeviceByName
 * read a separate name-keyed map. Battery and parameter queries each send one request and cast the
 * reply to its expected response class.
 */
package com.melnonex.device;

import com.melnonex.device.command.system.BatteryInfo;
import com.melnonex.device.command.system.SetParamsRequest;
import com.melnonex.device.command.system.BatteryInfoRequest;
import com.melnonex.device.command.system.TagListRequest;
import com.melnonex.device.command.system.TagListResponse;
import com.ralritro.impl.module.keyboard.KeyboardDriver;
import com.ralritro.impl.module.lcd.LcdDriver;
import com.ralritro.impl.module.iccard.IcCardDriver;
import com.ralritro.impl.module.devicemanager.DeviceManagerDriver;
import com.ralritro.impl.module.nccard.NcCardReader;
import com.ralritro.impl.module.security.SecurityDevice;
import com.ralritro.impl.module.store.StoreDevice;
import com.ralritro.impl.module.swiper.SwiperDevice;
import com.b.a.b.pinpad.PinPadService;
import com.b.a.b.printer.PrinterService;
import com.melnonex.cardreader.CardReader;
import com.melnonex.buzzer.Buzzer;
import com.gardatia.transaction.EmvDevice;
import com.gardatia.transaction.QpbocDevice;
import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHandler;
import com.pos.sdk.logging.Logger;
import com.pos.sdk.logging.LoggerFactory;
import com.ralritro.api.response.CommandResponse;
import com.ralritro.device.BatteryState;
import com.pos.core.AbstractDevice;
import com.velraria.command.Transport;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ModuleProvider extends AbstractDevice {
    private static Logger logger = LoggerFactory.getLogger(ModuleProvider.class);
    /**
     * Raw HashMap from AppConstants keys to module objects, filled once in the constructor;
     * getModule casts each value back to ModuleHandler.
     */
    private final Map modules;
    private final Map    namedModules;
    private       Transport channel;

    public ModuleProvider(Transport channel) {
        super(channel);

        this.modules = new HashMap();
        this.namedModules = new HashMap();
        this.channel = channel;
        // Must run after both maps are assigned, since registerModules writes into modules and
        // would hit a null map if called earlier.
        this.registerModules();
    }

    /**
     * Fourteen entries, one per distinct key; HashMap holds one value per key, so reusing a key
     * would replace the earlier handler instead of adding another.
     */
    private void registerModules() {
        this.modules.put(AppConstants.COMMON_LCD, new LcdDriver(this));
        this.modules.put(AppConstants.COMMON_CARDREADER, new CardReader(this));
        this.modules.put(AppConstants.COMMON_PININPUT, new PinPadService(this));
        this.modules.put(AppConstants.COMMON_SWIPER, new SwiperDevice(this));
        this.modules.put(AppConstants.COMMON_EMV, new EmvDevice(this));
        this.modules.put(AppConstants.COMMON_ICCARD, new IcCardDriver(this));
        this.modules.put(AppConstants.COMMON_QPBOC, new QpbocDevice(this));
        this.modules.put(AppConstants.COMMON_SECURITY, new SecurityDevice(this));
        this.modules.put(AppConstants.COMMON_DEVICEMANAGER, new DeviceManagerDriver(this));
        this.modules.put(AppConstants.COMMON_PRINTER, new PrinterService(this));
        this.modules.put(AppConstants.COMMON_NCCARD, new NcCardReader(this));
        this.modules.put(AppConstants.COMMON_STORE, new StoreDevice(this));
        this.modules.put(AppConstants.COMMON_BUZZER, new Buzzer(this));
        this.modules.put(AppConstants.COMMON_KEYBOARD, new KeyboardDriver(this));
    }

    @Override
    public AppConstants[] getTypes() {
        // HashMap key order is unspecified, so the array need not follow registration order;
        // passing an array of the exact size lets toArray fill and return that array.
        Set keys = this.modules.keySet();
        return (AppConstants[]) keys.toArray(new AppConstants[keys.size()]);
    }

    @Override
    public ModuleHandler getModule(AppConstants id) {
        // Returns null for any key that was not registered.
        return (ModuleHandler) this.modules.get(id);
    }

    @Override
    public String[] getDeviceIds() {
        Set keys = this.namedModules.keySet();
        return (String[]) keys.toArray(new String[keys.size()]);
    }

    @Override
    public ModuleHandler getDeviceByName(String name) {
        return (ModuleHandler) this.namedModules.get(name);
    }

    @Override
    public void open() {
        // Only starts the transport; the modules already exist from the constructor.
        this.channel.start();
    }

    @Override
    public void setParams(CommandResponse commandResponse) {
        // Only the data of the response is forwarded, wrapped in a SetParamsRequest.
        this.execute(new SetParamsRequest(commandResponse.toBytes()));
    }

    @Override
    public String getBatteryLevel() {
        // Sends the same BatteryInfoRequest as getBatteryEntity but keeps only the level. The cast
        // throws ClassCastException if execute returns another type.
        return ((BatteryInfo)this.execute(new BatteryInfoRequest())).getBatteryLevel();
    }

    @Override
    public BatteryState getBatteryEntity() {
        // One round trip yields the level and the charging and USB flags together.
        BatteryInfo batteryInfo = (BatteryInfo)this.execute(new BatteryInfoRequest());
        return new BatteryState(batteryInfo.getBatteryLevel(), batteryInfo.getCharging(), batteryInfo.getUsbPowered());
    }

    @Override
    public CommandResponse getParams(int... tags) {
        // TagListRequest packs each tag into three bytes, and the CommandResponse inside the reply
        // is returned as it is.
        return ((TagListResponse)this.execute(new TagListRequest(tags))).getResponse();
    }
}
