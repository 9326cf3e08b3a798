package com.melverio.game.racingengine.core.system;

/** A span of time, kept in nanoseconds. */
public class Time {
	private long nanos;

	public Time setNanoSeconds(long nanos) {
		this.nanos = nanos;
		return this;
	}

	public Time setMilliSeconds(long millis) {
		// 1 ms is 1,000,000 ns; more than about 9.2e12 ms overflows the long.
		this.nanos = millis * 1000000L;
		return this;
	}

	public long getMilliSeconds() {
		// Truncates: 1,999,999 ns gives 1 ms.
		return nanos / 1000000L;
	}

	public float getSeconds() {
		return nanos / 1e9f;
	}

	public float getHours() {
		// One hour is 3.6e12 ns.
		return nanos / 3.6e12f;
	}
}
