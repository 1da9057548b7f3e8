package com.ralritro.impl.module.lcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.pos.sdk.module.device.display.ColorValue;
import com.pos.sdk.module.device.display.DisplayController;
import com.pos.sdk.module.device.display.menu.MenuNode;
import com.pos.sdk.module.device.display.menu.RootMenu;
import com.ralritro.api.AppConstants;
import com.ralritro.api.ModuleHost;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LcdDriverTest extends ModuleHost {
    private DisplayController lcd;

    @Before
    public void setUp() throws Exception {
        lcd = connect(AppConstants.COMMON_LCD, null);
    }

    @Test
    public void showsAMessageAndReadsBackWhatTheTerminalShows() {
        lcd.showMessage("请插卡");
        assertEquals("请插卡", lcd.getText().getText());
        lcd.clear();
        lcd.showMessageWithTimeout("请撕纸", 3);
        assertEquals("请撕纸", lcd.getText().getText());
        lcd.setSecondaryColor(new ColorValue(0xFF0000));
        lcd.hide();
        assertFalse(lcd.getStatus().isVisible());
        // The secondary color sits in colors[1] and is still there after hide.
        assertEquals(0xFF0000, terminal.display.colors[1]);
    }

    @Test
    public void readsInputAndMenuChoicesFromTheKeysPressed() {
        terminal.press("42\r");
        // The digits typed before the carriage return become the input text.
        assertEquals("42", lcd.getInput().getText());
        MenuNode reprint = new MenuNode("Reprint");
        RootMenu menu = new RootMenu("Menu", new MenuNode("Sale"), new MenuNode("Admin", new MenuNode("Logon"), reprint));
        // Picks by position: 2 takes Admin, the second entry of the root, and the next 2 takes
        // Reprint, the second child of Admin.
        terminal.press("22");
        // assertSame requires the very node passed in, not a copy.
        assertSame(reprint, lcd.selectMenu(menu, 5, TimeUnit.SECONDS));
        terminal.press("\u001b");
        // The escape key leaves the menu, so selectMenu returns null.
        assertNull(lcd.selectMenu(menu, 5, TimeUnit.SECONDS));
    }
}
