/*
 * Shows the splash layout and, once the host activity has been created, starts a StartupTimer
 * bound to this fragment.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import fi.seehowyoueat.coach.R;

public class SplashFragment extends Fragment {
 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the view to the container.
        View view = inflater.inflate(
                R.layout.fragment_splash, container, false);
        return view;
    }
    
    @Override
	public void onDestroyView() {

		super.onDestroyView();

	}
    
    /**
     * Each call to onActivityCreated starts a new StartupTimer for this fragment, after the superclass step.
     */
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		new StartupTimer(this).start();
	}
    
}
