/*
 * A callback that receives each result object through consume.
 */
package camera;

public interface ImageConsumer
{
    void consume(final MealTutorialFragment info);
}
