/*
 * Checked exception that AdShieldClient throws when the service returns a null wrapped Uri.
 */
package unnamed;

public final class NoResultException extends Exception {
    public NoResultException() {
    }
}
