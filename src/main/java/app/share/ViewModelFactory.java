package app.share;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import androidx.lifecycle.viewmodel.CreationExtras;

import fi.telretix.shye.controllers.database_controller.Day;

import app.diary.MealViewModel;

// ViewModel Factory to inject the Day object
public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final Application application;
    public final Day day;

    public ViewModelFactory(final Application application, final Day day) {
        this.application = application;
        this.day = day;
    }

    /**
     * modelClass is ignored: every request yields a MealViewModel for the held application and day.
     */
    @Override
    public final ViewModel create(final Class modelClass) {
        return new MealViewModel(application, day);
    }

    /**
     * The extras are ignored.
     */
    @Override
    public final ViewModel create(final Class modelClass, final CreationExtras extras) {
        return create(modelClass);
    }
}
