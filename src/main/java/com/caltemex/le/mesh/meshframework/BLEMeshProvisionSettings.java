package com.caltemex.le.mesh.meshframework;

/**
 * The class of provision settings class for a device
 */
public class BLEMeshProvisionSettings {
    /**
     * These are ints but the fields are bytes, so pass them with a cast, e.g. (byte)
     * AUTH_METHOD_STATIC_OOB gives 1.
     */
    public static int FIPS_P_256_ELLIPTIC_CURVE = 0x00;
    public static int PUBLIC_KEY_OOB_NOT_AVAILABLE = 0x00;
    public static int PUBLIC_KEY_OOB_AVAILABLE = 0x01;
    public static int AUTH_METHOD_NO_OOB = 0x00;
    public static int AUTH_METHOD_STATIC_OOB = 0x01;
    public static int AUTH_METHOD_OUTPUT_OOB = 0x02;

    /**
     * Action codes share values with the method codes, e.g. AUTH_ACTION_TWIST and
     * AUTH_METHOD_STATIC_OOB are both 1. The field they are stored in decides their meaning.
     */
    public static int AUTH_ACTION_PUSH = 0x00;
    public static int AUTH_ACTION_TWIST = 0x01;
    public static int AUTH_ACTION_INPUT_NUMERIC = 0x02;
    public static int AUTH_ACTION_INPUT_ALPHANUMERIC = 0x03;

    public byte algorithm;
    public byte pubKeyType;
    public byte authMethod;

    public byte authSize;
    public byte authAction;
    /**
     * authAction comes before authSize here, the reverse of the field order above; Builder.build
     * uses this same order.
     */
    public BLEMeshProvisionSettings(byte algorithm, byte pubKeyType, byte authMethod,
                                    byte authAction, byte authSize) {
        this.algorithm = algorithm;
        this.pubKeyType = pubKeyType;
        this.authMethod = authMethod;
        this.authAction = authAction;
        this.authSize = authSize;
    }

    /**
     * get algorithm
     *
     * @return algorithm
     */
    public byte getAlgorithm() {

        return algorithm;
    }

    /**
     * get auth action
     *
     * @return auth action
     */
    public byte getAuthAction() {

        return authAction;
    }

    /**
     * get auth method
     *
     * @return auth method
     */
    public byte getAuthMethod() {

        return authMethod;
    }

    /**
     * get auth size
     *
     * @return auth size
     */
    public byte getAuthSize() {

        return authSize;
    }

    /**
     * get public key type
     *
     * @return public key type
     */
    public byte getPubKeyType() {

        return pubKeyType;
    }


    /**
     * set algorithm
     *
     * @param algorithm algorithm
     */
    public void setAlgorithm(byte algorithm) {

        this.algorithm = algorithm;
    }

    /**
     * set auth action
     *
     * @param authAction auth action
     */
    public void setAuthAction(byte authAction) {

        this.authAction = authAction;
    }

    /**
     * set auth method
     *
     * @param authMethod auth method
     */
    public void setAuthMethod(byte authMethod) {

        this.authMethod = authMethod;
    }

    /**
     * set auth size
     *
     * @param authSize auth size
     */
    public void setAuthSize(byte authSize) {

        this.authSize = authSize;
    }

    /**
     * set public key type
     *
     * @param pubKeyType public key type
     */
    public void setPubKeyType(byte pubKeyType) {

        this.pubKeyType = pubKeyType;
    }


    /**
     * Builder for BLEMeshProvisionSettings
     */
    public static final class Builder {
        /**
         * Fields default to 0, so an unset field equals the zero-valued constants:
         * FIPS_P_256_ELLIPTIC_CURVE, PUBLIC_KEY_OOB_NOT_AVAILABLE, AUTH_METHOD_NO_OOB and
         * AUTH_ACTION_PUSH.
         */
        public byte algorithm;
        public byte pubKeyType;
        public byte authMethod;

        public byte authSize;
        public byte authAction;

        public Builder() {
        }

        public Builder algorithm(byte algorithm) {

            this.algorithm = algorithm;
            return this;
        }

        public Builder authAction(byte authAction) {

            this.authAction = authAction;
            return this;
        }

        public Builder authMethod(byte authMethod) {

            this.authMethod = authMethod;
            return this;
        }

        public Builder authSize(byte authSize) {

            this.authSize = authSize;
            return this;
        }

        public BLEMeshProvisionSettings build() {
            // Arguments follow the constructor's order, with authAction before authSize.
            return new BLEMeshProvisionSettings(algorithm, pubKeyType, authMethod, authAction, authSize);
        }

        public Builder pubKeyType(byte pubKeyType) {

            this.pubKeyType = pubKeyType;
            return this;
        }
    }
}
