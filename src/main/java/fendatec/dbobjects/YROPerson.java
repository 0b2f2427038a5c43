/*
 * Maps a person in the personen table and attaches a service address, a private address and a firm
 * as detail rows linked through d_anschr_id, p_anschr_id and firma_id. Street, postcode, city and
 * firm name appear as alias fields. The person's YCDLPerstkom list is created on first request.
 * revert also resets the attached firm when firma_id changed. empfaenger builds a salutation and
 * name line from gender, explicit salutation, first name and last name.
 */
package fendatec.dbobjects;

import projektY.base.YException;
import projektY.base.YLookUpDomain;
import projektY.base.YLookUpValue;
import projektY.database.YColumnDefinition;
import projektY.database.YFieldValue;
import projektY.database.YRowObject;
import projektY.database.YSession;

public class YROPerson extends YRowObject {
    private YROAnschrift dienstlich;
    private YROAnschrift privat;
    private YROFirma firma;

    private YCDLPerstkom perstkom;

    /**
     * name sets this object's name, and the one-argument constructor uses "person"; YROMitarbeiter
     * embeds a person through that constructor.
     */
    public YROPerson(String name, YSession session) throws YException {
        super(session, 22);

        setName(name);
        setLabel("Personendaten");

        addPkField("pers_id", false);
        addDBField("titel", YColumnDefinition.FieldType.STRING);
        addDBField("vorname", YColumnDefinition.FieldType.STRING);
        addDBField("vorname2", YColumnDefinition.FieldType.STRING);
        addDBField("name", YColumnDefinition.FieldType.STRING);
        addDBField("zusatz", YColumnDefinition.FieldType.STRING);
        // Gender is limited to the lookup codes "m" and "w", each with a display text.
        addLookUpDomainField("geschlecht", YColumnDefinition.FieldType.STRING,
                new YLookUpDomain(new YLookUpValue[]{
                        new YLookUpValue("m", "männlich"),
                        new YLookUpValue("w", "weiblich")
                }));
        addDBField("a_anrede", YColumnDefinition.FieldType.STRING);
        addDBField("b_anrede", YColumnDefinition.FieldType.STRING);

        setToStringFields(new String[]{"vorname", "name"}, true);

        // The result of setLabel is cast back to YROAnschrift so that the chained call still gives
        // a typed reference.
        dienstlich = (YROAnschrift) new YROAnschrift("dienstanschrift", session).setLabel("Dienstanschrift");
        addDetailRowObject(dienstlich, "d_anschr_id");
        addAliasField("d_str_nr", dienstlich.getFieldValue("str_nr"));
        addAliasField("d_plz", dienstlich.getFieldValue("plz"));
        addAliasField("d_ort", dienstlich.getFieldValue("ort"));

        privat = (YROAnschrift) new YROAnschrift("privatanschrift", session).setLabel("Privatanschrift");
        addDetailRowObject(privat, "p_anschr_id");
        addAliasField("p_str_nr", privat.getFieldValue("str_nr"));
        addAliasField("p_plz", privat.getFieldValue("plz"));
        addAliasField("p_ort", privat.getFieldValue("ort"));

        firma = new YROFirma(session);
        addDetailRowObject(firma, "firma_id");
        addAliasField("firma", firma.getFieldValue("name"));

        addDBField("abteilung", YColumnDefinition.FieldType.STRING);
        addDBField("funktion", YColumnDefinition.FieldType.STRING);
        addDBField("bemerkungen", YColumnDefinition.FieldType.STRING);

        // Both the view name and the table name are personen.
        setViewName("personen");
        setTableName("personen");

        finalizeDefinition();
    }

    public YROPerson(YSession session) throws YException {
        this("person", session);
    }

    public YROFirma getFirma() {
        return firma;
    }

    /**
     * Fetched only for a person that was already stored; it is registered as a detail list once.
     */
    public YCDLPerstkom getPerstkom() throws YException {
        if (perstkom == null) {
            perstkom = new YCDLPerstkom(session, this);
            if (!getPkFieldValue().wasNull()) {
                perstkom.fetch();
            }
            addDetailList(perstkom);
        }
        return perstkom;
    }

    /**
     * Stellt bei geänderter firma_id auch die zugehörige Firma wieder her.
     */
    @Override
    public void revert() throws YException {
        // Runs before super.revert so that the change to firma_id is still visible. The firm is
        // cleared if the original id was null, and otherwise it is fetched again with the original
        // id parsed as an integer.
        YFieldValue firmaId = getFieldValue("firma_id");
        if (firmaId.hasChanged()) {
            if (firmaId.wasNull()) {
                firma.clear();
            } else {
                firma.fetch(new Integer(firmaId.getValue0()).intValue());
            }
        }
        super.revert();
    }

    /**
     * Erzeugt den Anredestring
     */
    public final static String empfaenger(String geschlecht, String a_anrede,
                                          String name, String vorname) {
        StringBuffer empfaenger = new StringBuffer();
        if (a_anrede.length() > 0) {
            empfaenger.append(a_anrede);
            empfaenger.append(' ');
        } else {
            if (geschlecht.equals("m")) {
                empfaenger.append("Herrn ");
            } else if (geschlecht.equals("w")) {
                empfaenger.append("Frau ");
            }
        }
        if (vorname.length() > 0) {
            empfaenger.append(vorname);
            empfaenger.append(' ');
        }
        empfaenger.append(name);

        return empfaenger.toString();
    }

    public String getAsEmpfaenger() throws YException {
        return YROPerson.empfaenger(
                getAsString("geschlecht"),
                getAsString("a_anrede"),
                getAsString("name"),
                getAsString("vorname")
        );
    }
}
