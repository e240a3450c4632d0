/*
 * Declares a table whose only operation prints it.
 */
package core;

public interface ITable{
	void Print();
}
