package com.Lanvitix.walppapersheroescharge.pefe.interfaces;

/**
 * Single callback that takes an address. Implementers decide what to do with it.
 */
public interface IResourceManager {
	public void rateUsCall(String url);
}
