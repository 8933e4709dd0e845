package app.share;

import android.app.Application;

import androidx.lifecycle.b1_2;
import androidx.lifecycle.y0_2;

import classes.ModelClass;

import extras.ExtrasBundle;

import fi.telretix.shye.controllers.database_controller.Day;

import app.ui.StringFormatter;

import viewmodels.DayViewModel;

// ViewModel Factory to inject the Day object
public final class ViewModelFactory implements b1_2 {
    public final Application application;
    public final Day day;

    public ViewModelFactory(final Application application, final Day day) {
        this.application = application;
        this.day = day;
    }

    /**
     * modelClass is ignored: every request yields a DayViewModel for the held application and day.
     */
    @Override
    public final y0_2 a(final Class modelClass) {
        return new DayViewModel(application, day);
    }

    /**
     * The extras are ignored.
     */
    @Override
    public final y0_2 c(final Class modelClass, final ExtrasBundle extras) {
        return a(modelClass);
    }

    @Override
    public final y0_2 b(final ModelClass modelClass, final ExtrasBundle extras) {
        return StringFormatter.createViewModel(this, modelClass, extras);
    }
}
