package com.garvafen;

/**
 * Groups the permission name strings as constants inside the nested permission class.
 */
public final class Manifest {
    public static final class permission {
        /**
         * These names use the com.garvafen.footidf prefix, not this class's own package.
         */
        public static final String A4S_SEND = "com.garvafen.footidf.permission.A4S_SEND";
        /**
         * These two names use a provider segment where the other two use permission.
         */
        public static final String A4S_READ_DATABASE = "com.garvafen.footidf.provider.A4S_READ_DATABASE";
        public static final String A4S_WRITE_DATABASE = "com.garvafen.footidf.provider.A4S_WRITE_DATABASE";
        public static final String C2D_MESSAGE = "com.garvafen.footidf.permission.C2D_MESSAGE";
    }
}
