/*
 * Declares an empty result type with no members.
 */
package core;

public class IResult{
}
