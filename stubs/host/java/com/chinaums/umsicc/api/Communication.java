// Stand-in for the host app's interface com.chinaums.umsicc.api.Communication; only the members this library uses.
package com.chinaums.umsicc.api;

import com.chinaums.umsicc.api.listener.CommunicationListener;

public interface Communication {
	void a();
	void b();
	void c();
	void a(String data);
	void a(CommunicationListener listener);
}
