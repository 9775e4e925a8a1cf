package it.auth.stub;

final class OrganizationRoutes {
    private OrganizationRoutes() {}

    static void register(AuthItStub stub) {}
}
