/*
 * Turns installation state updates into a result on a shared task. Once an entry reaches a settled
 * status, its id is offered to the task.
 */
package o;

final class InstallationIdListener implements StateListener {
    private ResultSource<String> target;

    public InstallationIdListener(ResultSource<String> source) {
        this.target = source;
    }

    // Completes with the installation id once the entry reaches a final registration state
    @Override
    public final boolean onStateReached(InstallationEntry entry) {
        if (!(entry.getStatus() == InstallationStorage.RegistrationStatus.UNREGISTERED) && !(entry.getStatus() == InstallationStorage.RegistrationStatus.REGISTERED) && !(entry.getStatus() == InstallationStorage.RegistrationStatus.REGISTER_ERROR)) {
            // Any other status leaves the task untouched and returns false.
            return false;
        }
        ResultSource<String> source = this.target;
        String id = entry.getId();
        // trySetResult offers the id without throwing when the task already holds a result.
        source.task.trySetResult(id);
        return true;
    }

    @Override
    public final boolean onException(Exception exc) {
        // Exceptions are not handled here, and the task is left unset.
        return false;
    }
}
