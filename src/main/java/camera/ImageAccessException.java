/*
 * An unchecked exception that adds nothing to RuntimeException.
 */
package camera;

public final class ImageAccessException extends RuntimeException
{
}
