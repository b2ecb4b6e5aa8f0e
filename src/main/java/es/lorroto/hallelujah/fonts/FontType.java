/*
 * Lists the selectable fonts. The views turn an XML integer into a constant with values()[n], so
 * declaration order fixes each number; for example RobotoRegular is 9.
 */
package es.lorroto.hallelujah.fonts;

public enum FontType {
    RobotoBlack,
    RobotoBlackItalic,
    RobotoBold,
    RobotoBoldItalic,
    RobotoItalic,
    RobotoLight,
    RobotoLightItalic,
    RobotoMedium,
    RobotoMediumItalic,
    RobotoRegular,
    RobotoThin,
    RobotoThinItalic,

    RobotoConBold,
    RobotoConBoldItalic,
    RobotoConItalic,
    RobotoConLight,
    RobotoConLightItalic,
    RobotoConRegular,

    FontAwesome,
    UbuntuRegular,
    UbuntuBold,
    KevitBold,
    KevitRegular,
    PAGRevolution
}
