/*
 * Abstract base that adds no members of its own to AccessChecks.
 */
package fh;

import access.AccessChecks;

public abstract class AbstractAppBase extends AccessChecks {

}
