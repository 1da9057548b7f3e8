// Stand-in for the host app's font setting (com.chinaums.umsicc.api.param.print.pix.BaseFontPix);
// this library only passes it on.
package com.chinaums.umsicc.api.param.print.pix;

public class BaseFontPix {
}
