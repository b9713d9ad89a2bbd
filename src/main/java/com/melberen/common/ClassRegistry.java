package com.melberen.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of one type, each made by the handler from a class given by name. A name that is not a
 * class of that type is refused.
 */
public class ClassRegistry<T> {
	public interface Handler<T> {
		T create(Class<? extends T> type) throws ReflectiveOperationException;
	}

	private final Class<T> type;
	private final Handler<T> handler;
	private final List<T> items = new ArrayList<T>();

	public ClassRegistry(Class<T> type, Handler<T> handler) {
		this.type = type;
		this.handler = handler;
	}

	protected final void addClassName(String name) {
		try {
			items.add(handler.create(Class.forName(name).asSubclass(type)));
		} catch (ReflectiveOperationException | ClassCastException e) {
			throw new IllegalArgumentException(name, e);
		}
	}

	public final List<T> getItems() {
		return items;
	}
}
