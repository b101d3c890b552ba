package permissions.dispatcher;

/* Stands in for PermissionsDispatcher's PermissionRequest (com.github.permissions-dispatcher, not served): the
   pending request a rationale dialog goes on with or drops. */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
