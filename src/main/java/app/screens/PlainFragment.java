package app.screens;

import android.os.Bundle;
import android.view.View;

/** Screen that adds nothing to BaseFragment's view setup.
 */
public class PlainFragment extends BaseFragment
{
    /**
     * Only calls through, so the API 26/27 text-layer handling in BaseFragment still applies.
     */
    @Override
    public void onViewCreated (View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }
}
