/*
 * Sends device-manager operations to the device as commands through the inherited execute call.
 * Each setter wraps its arguments in one command and ignores the reply. Each getter sends one
 * command, casts the reply to the matching result type and reads its value. process copies the
 * reply's status, data and extra fields into a new ProcessResult, and reset sends nothing.
 */
package com.ralritro.impl.module.devicemanager;

import com.ralritro.impl.command.devicemanager.GetCountCommand;
import com.ralritro.impl.command.devicemanager.GetCountResult;
import com.ralritro.impl.command.devicemanager.GetDateCommand;
import com.ralritro.impl.command.devicemanager.GetDateResult;
import com.ralritro.impl.command.devicemanager.ProcessCommand;
import com.ralritro.impl.command.devicemanager.ProcessCommandResult;
import com.ralritro.impl.command.devicemanager.SetDateCommand;
import com.ralritro.impl.command.devicemanager.SetPositionCommand;
import com.ralritro.device.DeviceController;
import com.ralritro.device.ProcessStage;
import com.ralritro.device.ProcessResult;
import com.ralritro.api.AppConstants;
import com.pos.core.AbstractDevice;
import com.ralritro.core.AbstractModule;

import java.util.Date;

public class DeviceManagerDriver extends AbstractModule implements DeviceController {

    public DeviceManagerDriver(AbstractDevice device) {
        super(device);
    }

    @Override
    public boolean isAvailable() {
        // Availability is not asked of the hardware; this module always reports true.
        return true;
    }

    @Override
    public AppConstants getModuleType() {
        return AppConstants.COMMON_DEVICEMANAGER;
    }

    @Override
    public String getDescription() {
        // No description text is provided, so callers get null.
        return null;
    }

    @Override
    public void setPosition(int x, int y, int width, int height) {
        execute(new SetPositionCommand(x, y, width, height));
    }

    @Override
    public Date getDate() {
        GetDateCommand cmd = new GetDateCommand();
        // The cast expects execute to return a GetDateResult for this command; a reply of any
        // other type throws ClassCastException here.
        GetDateResult result = (GetDateResult) execute(cmd);
        return result.getValue();
    }

    @Override
    public void setDate(Date date) {
        execute(new SetDateCommand(date));
    }

    @Override
    public int getCount() {
        GetCountCommand cmd = new GetCountCommand();
        GetCountResult result = (GetCountResult) execute(cmd);
        return result.getValue();
    }

    /**
     * reset is a no-op: it sends no command and clears no state.
     */
    @Override
    public void reset() {
    }

    @Override
    public ProcessResult process(ProcessStage stage, byte[] data) {
        ProcessCommand cmd = new ProcessCommand(stage, data);
        ProcessCommandResult result = (ProcessCommandResult) execute(cmd);
        // The three reply fields are copied into a new ProcessResult, so callers get the
        // controller's result type rather than the command's result.
        return new ProcessResult(result.getStatus(), result.getData(), result.getExtra());
    }
}
