-- Base catalog rows of the platform stand-in database (others add the rest).
INSERT INTO tmonedaid (cmoneda, numerodecimales) VALUES ('USD', 2);

INSERT INTO tfrecuenciaid (cfrecuencia, descripcion, numerodias) VALUES (1, 'MENSUAL', 30);
INSERT INTO tfrecuenciaid (cfrecuencia, descripcion, numerodias) VALUES (3, 'TRIMESTRAL', 90);
INSERT INTO tfrecuenciaid (cfrecuencia, descripcion, numerodias) VALUES (6, 'SEMESTRAL', 180);
INSERT INTO tfrecuenciaid (cfrecuencia, descripcion, numerodias) VALUES (12, 'ANUAL', 360);

INSERT INTO tgrupobalanceid (cgrupobalance, suma) VALUES ('1', 'D');
INSERT INTO tgrupobalanceid (cgrupobalance, suma) VALUES ('4', 'C');

INSERT INTO trelacionproductoid (crelacionproducto, csubsistema, esprincipal) VALUES ('APR', '14', '1');
