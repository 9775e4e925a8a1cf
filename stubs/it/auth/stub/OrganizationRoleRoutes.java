package it.auth.stub;

final class OrganizationRoleRoutes {
    private OrganizationRoleRoutes() {}

    static void register(AuthItStub stub) {}
}
