package entity;

/**
 * The settings of one directly connected lamp by MAC, one row of MTCONTROL: the last tab (mode)
 * and the values of each tab (CCT, HSI, effects, music, life assistant).
 */
public class BgmState {
    public Long id;
    public String mac;
    public int mode;
    public int cctColorTemp;
    public int cctLight;
    public int hsiH;
    public int hsiS;
    public int hsiLight;
    public int fxMode;
    public int fxLight;
    public int fxSpeed;
    public int bgmMode;
    public int bgmLight;
    public int assiMode;
    public int assiEye;
    public int assiSleep;
    public int assiLight;

    public BgmState() {
    }

    public BgmState(Long id, String mac, int mode, int cctColorTemp, int cctLight, int hsiH, int hsiS, int hsiLight,
                    int fxMode, int fxLight, int fxSpeed, int bgmMode, int bgmLight, int assiMode, int assiEye,
                    int assiSleep, int assiLight) {
        this.id = id;
        this.mac = mac;
        this.mode = mode;
        this.cctColorTemp = cctColorTemp;
        this.cctLight = cctLight;
        this.hsiH = hsiH;
        this.hsiS = hsiS;
        this.hsiLight = hsiLight;
        this.fxMode = fxMode;
        this.fxLight = fxLight;
        this.fxSpeed = fxSpeed;
        this.bgmMode = bgmMode;
        this.bgmLight = bgmLight;
        this.assiMode = assiMode;
        this.assiEye = assiEye;
        this.assiSleep = assiSleep;
        this.assiLight = assiLight;
    }
}
