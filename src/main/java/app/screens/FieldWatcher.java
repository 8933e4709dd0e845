/*
 * Text watcher whose kind picks the fragment type its target is cast to on every text change: 0
 * for app.screens.RegisterFragment, any other value for app.onboarding3.RegisterFragment. The
 * one-argument constructors set the kind from the argument's type.
 */
package app.screens;

import android.text.Editable;

import text.layout.TextWatcherAdapter;

/** Text watcher for the input fields of the register and form screens.
 */
public final class FieldWatcher extends TextWatcherAdapter
{
    public int kind;
    public final BaseFragment target;


    public FieldWatcher (app.onboarding3.RegisterFragment target)
    {
        this(target, 1);
    }

    public FieldWatcher (RegisterFragment target)
    {
        this(target, 0);
    }

    public FieldWatcher(BaseFragment target, int kind) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void afterTextChanged (final Editable s)
    {
        final int kind = this.kind;
        final BaseFragment target = this.target;

        // The cast must match the kind; a target of the other type throws ClassCastException here.
        switch (kind)
        {
            case 0:
                ((RegisterFragment) target).getClass();
                break;

            default:
                ((app.onboarding3.RegisterFragment) target).getClass();
                break;
        }

    }
}
