package com.b.swipe.core;

/** Empty holder; the enum switch lookup tables are compiler-generated. */
class SwitchMaps {
}
