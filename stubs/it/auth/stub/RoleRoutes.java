package it.auth.stub;

final class RoleRoutes {
    private RoleRoutes() {}

    static void register(AuthItStub stub) {}
}
