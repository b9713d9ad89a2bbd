package com.melberen.videodb;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A VdbView for the tests that keeps every call: its name, then its arguments. */
public final class ViewCalls {
	public final List<Object[]> calls = new CopyOnWriteArrayList<Object[]>();
	public final VdbView view = (VdbView) Proxy.newProxyInstance(VdbView.class.getClassLoader(),
			new Class<?>[] { VdbView.class }, (proxy, method, args) -> {
				Object[] call = new Object[1 + (args == null ? 0 : args.length)];
				call[0] = method.getName();
				if (args != null) {
					System.arraycopy(args, 0, call, 1, args.length);
				}
				calls.add(call);
				return null;
			});

	/** The first call of that name, or null. */
	public Object[] called(String name) {
		for (Object[] call : calls) {
			if (call[0].equals(name)) {
				return call;
			}
		}
		return null;
	}
}
