/*
 * Writes text or XML to files, and in one variant limits the written file to its owner. writing
 * stores a UTF-8 string, the two writingInFile variants use the platform default charset and then
 * adjust access rights, and recordDataToXmlFile turns configuration DTOs into a properties XML
 * document through the JAXB classes PropertiesXML and PropertyXML. Each method opens and closes
 * its own writer, so no state is shared between calls.
 */
package ru.rt.core.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryPermission;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.UserPrincipal;
import java.nio.file.attribute.UserPrincipalLookupService;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.rt.rtcm.api.dto.config.RtcmResponseConfigUIDto;

/**
 * File output helpers. The owner-only writer prints and swallows its failures; the others rethrow
 * them unchecked.
 */
public class CustomFileWriter {

    private static final Logger log = LoggerFactory.getLogger(CustomFileWriter.class);

    private CustomFileWriter() {
    }

    public static void writing(final String confFile, final String fileName) {
        // FileOutputStream without append truncates an existing file; the file is opened before
        // confFile is checked, so a null confFile still leaves it emptied before the
        // NullPointerException.
        try (Writer outputStreamWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                Objects.requireNonNull(fileName)), StandardCharsets.UTF_8))) {
            outputStreamWriter.write(Objects.requireNonNull(confFile));
        } catch (final IOException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void writingInFile(final String value, final File filePath) {
        try (FileWriter outputStream = new FileWriter(filePath)) {
            outputStream.write(value);
            // Rights are changed after the write but while the writer is still open, and only
            // IOException is caught, so any other failure from the permission calls propagates.
            if (!System.getProperty("os.name").startsWith("Windows")) {
                Set<PosixFilePermission> permissionSet = new HashSet<>();
                permissionSet.add(PosixFilePermission.OWNER_READ);
                permissionSet.add(PosixFilePermission.OWNER_WRITE);
                // Replaces the whole permission set, so the file ends up owner read and write only
                // (mode 600), losing any group or other access.
                Files.setPosixFilePermissions(filePath.toPath(), permissionSet);
            } else {
                AclFileAttributeView aclAttr = Files.getFileAttributeView(filePath.toPath(), AclFileAttributeView.class);
                UserPrincipalLookupService upls = filePath.toPath().getFileSystem().getUserPrincipalLookupService();
                UserPrincipal user = upls.lookupPrincipalByName(System.getProperty("user.name"));
                AclEntry.Builder builder = AclEntry.newBuilder();
                builder.setPermissions(EnumSet.of(AclEntryPermission.READ_DATA, AclEntryPermission.WRITE_DATA));
                builder.setPrincipal(user);
                builder.setType(AclEntryType.ALLOW);
                // Installs a single-entry ACL for the account named by the user.name system
                // property, replacing every existing entry, so other accounts lose access.
                aclAttr.setAcl(Collections.singletonList(builder.build()));
            }
        } catch (IOException e) {
            // Failures are only printed; the caller is not told the file may be unwritten or left
            // with its old rights.
            e.printStackTrace();
        }
    }

    /**
     * This variant only grants owner read and write and takes no access away from others. Whether
     * that succeeded is only logged. I/O errors are rethrown unchecked.
     */
    public static void writingInFile(final String value, final File filePath, final boolean append) {
        // With append false an existing file is truncated; with true the text is added at its end.
        try (FileWriter outputStream = new FileWriter(filePath, append)) {
            outputStream.write(value);
            boolean setReadable = filePath.setReadable(true);
            log.debug("Is read permission for owner set successfully? " + setReadable);
            boolean setWritable = filePath.setWritable(true);
            log.debug("Is write permission for owner set successfully? " + setWritable);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Writes a properties element holding one property element per DTO, in list order. A null
     * value is written as the text "null". Marshalling errors are rethrown unchecked.
     */
    public static void recordDataToXmlFile(List<RtcmResponseConfigUIDto> configValue, File fileToZip) {
        PropertiesXML properties = new PropertiesXML();

        // This is the live list inside properties, so adding to it fills the document marshalled
        // below.
        List<PropertyXML> list = properties.getProperties();
        ObjectFactoryXML objectFactory = new ObjectFactoryXML();
        configValue.forEach(data -> {
            PropertyXML property = objectFactory.createProperty();
            property.setName(data.getSubName());
            property.setValue(String.valueOf(data.getValue()));
            property.setDescription(data.getDescription());
            list.add(property);
        });
        try {
            // A context is built on every call; marshalling to a File overwrites it, and formatted
            // output indents the elements.
            JAXBContext jaxbContext = JAXBContext.newInstance(PropertiesXML.class);
            Marshaller marshaller = jaxbContext.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(properties, fileToZip);
        } catch (JAXBException e) {
            throw new RuntimeException(e);
        }
    }
}
