package io.gallero.barcodescanner.model.VCard

/**
 * The kinds of vCard property; [Custom] is an extension property (X-...).
 * Decoded from the parser's JSON by constant name; [Unknown] when the parser cannot tell.
 */
enum class VCardDocumentFieldType {
    Version,
    Source,
    Kind,
    XML,
    Name,
    FirstName,
    Nickname,
    Birthday,
    Anniversary,
    Gender,
    DeliveryAddress,
    Photo,
    TelephoneNumber,
    Email,
    IMPP,
    Languages,
    TimeZone,
    GeoLocation,
    Title,
    Role,
    Logo,
    Organisation,
    Member,
    Related,
    Categories,
    Note,
    ProductId,
    Revision,
    Sound,
    UID,
    ClientPIDMap,
    URL,
    PublicKey,
    BusyTimeURL,
    CalendarURIForRequests,
    CalendarURI,
    /**
     * Properties named X-... land here.
     */
    Custom,
    /**
     * The card's BEGIN and END lines get kinds of their own.
     */
    BeginTag,
    EndTag,
    /**
     * The default of VCardDocumentField.type when no kind is given.
     */
    Unknown
}
