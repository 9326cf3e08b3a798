/*
 * Declares a read and a write operation, both taking no arguments and returning nothing.
 */
package com.melverio.game.racingengine.file;

public interface IConfigureFile {
	void read();
	void write();
}
