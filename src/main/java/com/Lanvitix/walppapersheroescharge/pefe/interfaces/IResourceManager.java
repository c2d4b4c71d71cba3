package com.Lanvitix.walppapersheroescharge.pefe.interfaces;

/**
 * Single callback that takes an app name. Implementers decide what the rate action does.
 */
public interface IResourceManager {
	public void rateUsCall(String appName);
}
