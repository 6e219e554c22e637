package ir.tapsell.mediation.core.moshi;

/** Stand-in for a JSON adapter of the Tapsell mediation SDK, which MultiRoleFactory supplies. */
public class a {
}
