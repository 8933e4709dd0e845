package fh;

import p9.AccessChecks;

/**
 * Adds nothing to AccessChecks; subclasses inherit its behaviour unchanged.
 */
public abstract class AbstractAppBase extends AccessChecks {

}
