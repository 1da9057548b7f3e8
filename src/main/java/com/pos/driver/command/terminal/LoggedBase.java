package com.pos.driver.command.terminal;

import com.pos.sdk.logging.Logger;
import com.pos.sdk.logging.LoggerFactory;
import com.velraria.command.Message2;

/**
 * One static logger is shared by every instance of this class.
 */
public class LoggedBase extends Message2 {
    private static Logger logger = LoggerFactory.getLogger(LoggedBase.class);
}
